/*
 * Joins two nullable-file lists into one, keeping their order, nulls and duplicates.
 */
package app.feed

import java.io.File

object ListPairMerger : io.reactivex.rxjava3.functions.BiFunction<List<File?>, List<File?>, List<File?>> {

    override fun apply(t1: List<File?>, t2: List<File?>): List<File?> {
        return t1 + t2
    }
}
