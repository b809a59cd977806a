package app.feed

import java.io.File
import java.util.ArrayList

object FileListFlattener : o.c.z.e.d<List<File?>, ArrayList<File>> {

    /**
     * Drops null entries into a new list, keeping order; empty input gives an empty list.
     */
    override fun d(list: List<File?>): ArrayList<File> {
        val r = ArrayList<File>()
        list.filterNotNullTo(r)
        return r
    }

}
