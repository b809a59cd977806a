/*
 * Copies a collection into arrays by walking its iterator, using size only as the first capacity
 * guess: both functions grow the array by half when more elements arrive and trim it when fewer
 * do. toArrayInto reuses the caller's array when it fits, else makes one of the same component
 * type.
 */
package app.collections

val EMPTY_ARRAY = arrayOf<Any?>()

fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size

    if (size != 0) {
        val it = this.iterator()
        if (it.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var i = 0

            while (true) {
                result[i++] = it.next()

                if (i >= result.size) {
                    if (!it.hasNext()) return result
                    // The collection yields more elements than it reported: grow by half
                    var newSize = (i * 3 + 1) ushr 1
                    // The size grows by half, e.g. i = 10 gives 31 ushr 1 = 15. Once i*3+1 wraps
                    // past Int range, the size is capped at 2147483645, and OutOfMemoryError is
                    // thrown if i is already there.
                    if (newSize <= i) {
                        if (i >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    result = java.util.Arrays.copyOf(result, newSize)
                } else {
                    if (!it.hasNext()) return java.util.Arrays.copyOf(result, i)
                }
            }
        }
    }
    // Reached both for size 0 and for an iterator that is empty despite a nonzero size; every such
    // call returns this one shared instance.
    return EMPTY_ARRAY
}

fun <T> Collection<*>.toArrayInto(to: Array<T>): Array<T> {
    val size = this.size

    // Empty input returns to itself, nulling only to[0] as the end marker.
    if (size == 0) {
        @Suppress("UNCHECKED_CAST")
        if (to.size > 0) to[0] = null as T
        return to
    }

    val it = this.iterator()
    if (!it.hasNext()) {
        @Suppress("UNCHECKED_CAST")
        if (to.size > 0) to[0] = null as T
        return to
    }

    var result: Array<T>
    var i: Int

    // Reflection keeps to's component type, so a String array passed in gives a String array back.
    if (size <= to.size) {
        result = to
        i = 0
    } else {
        @Suppress("UNCHECKED_CAST")
        result = java.lang.reflect.Array.newInstance(
            to.javaClass.componentType, size
        ) as Array<T>
        i = 0
    }

    while (true) {
        @Suppress("UNCHECKED_CAST")
        result[i++] = it.next() as T

        if (i >= result.size) {
            if (!it.hasNext()) return result
            // The collection yields more elements than it reported: grow by half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = java.util.Arrays.copyOf(result, newSize)
        } else {
            if (!it.hasNext()) {
                // The given array was large enough: mark the end with null
                if (result === to) {
                    @Suppress("UNCHECKED_CAST")
                    to[i] = null as T
                    return to
                }
                return java.util.Arrays.copyOf(result, i)
            }
        }
    }
}
