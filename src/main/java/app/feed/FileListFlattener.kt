/*
 * Does the same for files: returns a new ArrayList holding the non-null entries, in their original
 * order.
 */
package app.feed

import java.io.File
import java.util.ArrayList

object FileListFlattener : io.reactivex.rxjava3.functions.Function<List<File?>, ArrayList<File>> {

    override fun apply(list: List<File?>): ArrayList<File> {
        val r = ArrayList<File>()
        list.filterNotNullTo(r)
        return r
    }

}
