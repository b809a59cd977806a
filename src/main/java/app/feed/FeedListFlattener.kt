/*
 * Copies a list of feeds into a new ArrayList, dropping null entries and keeping their order.
 */
package app.feed

import app.feed.model.Feed
import java.util.ArrayList

object FeedListFlattener : io.reactivex.rxjava3.functions.Function<List<Feed?>, ArrayList<Feed>> {

    override fun apply(list: List<Feed?>): ArrayList<Feed> {
        val r = ArrayList<Feed>()
        list.filterNotNullTo(r)
        return r
    }
}
