/*
 * Stores a coroutine context as a left-nested chain. Each node holds one element, and everything
 * added before it sits in left, so the newest element is at the outermost node. get walks from the
 * outside in, while fold recurses to the innermost node first and so visits elements oldest-first.
 * minusKey rebuilds only the nodes above the removed element. equals combines size and get, so two
 * chains match when they have the same count and each element is found by key in the other,
 * whatever the order.
 */
package app.coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

public class CombinedContext(
    @JvmField val left: CoroutineContext,
    @JvmField val element: CoroutineContext.Element
) : CoroutineContext, Serializable {
    /**
     * Scans from newest to oldest and returns the first match; the loop avoids recursion on long
     * chains, and the innermost left answers the last lookup itself.
     */
    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    /**
     * The left chain is folded before this element, so a chain built from A then B hands A to the
     * operation before B.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // When this node holds the key, only this element is dropped and the left chain is
        // returned as is.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        // Identity checks keep unchanged parts shared: no removal below returns this node, and an
        // emptied left leaves the lone element in place of the node.
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    // Number of elements in this chain
    fun size(): Int {
        var cur = this
        // Starts at 2, counting this node's element and the final single left; a chain of A, B, C gives
        // 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing counts first stops a larger chain that merely contains all of this one's
        // elements from counting as equal.
        if (other !is CombinedContext || other.size() != size()) return false
        var cur = this
        while (true) {
            if (other[cur.element.key] != cur.element) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The innermost left is cast to Element, so the chain is assumed never to end in
                // an empty context.
                val last = next as Element
                return other[last.key] == last
            }
        }
    }

    /**
     * Through recursion this is the sum of all element hashes, so it agrees with equals for the
     * same elements in any order.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Elements A and B print as "[A, B]"; the empty-accumulator check keeps a comma off the front.
     */
    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
