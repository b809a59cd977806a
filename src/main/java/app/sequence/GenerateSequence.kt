package app.sequence

/**
 * A sequence that returns values of the function return. The values are generated during iterations.
 *
 * Provide [nextFunction] to return subsequent elements of a sequence, based on the previous ones.
 * Provide [seed] to return the first element of a sequence.
 * If [seed] provides `null`, the sequence will be empty.
 */
class GenerateSequence<T : Any>(
    private val seed: () -> T?,
    private val nextFunction: (T) -> T?
) : Sequence<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var nextItem: T? = null
        var nextState: Int = -2 // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue

        fun calcNext() {
            // The first call uses seed. Later calls feed the previous item to nextFunction.
            // nextItem!! holds because state -1 is only set after a non-null item.
            nextItem = if (nextState == -2) seed() else nextFunction(nextItem!!)
            nextState = if (nextItem == null) 0 else 1
        }

        override fun next(): T {
            // Sharing calcNext with hasNext means repeated hasNext calls compute one value only.
            if (nextState < 0)
                calcNext()

            // State 0 is final, so further calls throw without invoking seed or nextFunction.
            if (nextState == 0) throw NoSuchElementException()
            val result = nextItem
            // nextItem is kept, as it is the input for computing the following element
            nextState = -1
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        override fun hasNext(): Boolean {
            if (nextState < 0)
                calcNext()

            return nextState == 1
        }
    }
}
