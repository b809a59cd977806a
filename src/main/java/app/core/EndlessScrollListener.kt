/*
 * Asks for the next page when the user scrolls near the end of a RecyclerView. On each scroll,
 * onScrolled reads the item count and the last visible position. It then uses previousTotal and
 * loading to decide whether to call onLoadMore. After each request it waits until the item count
 * grows again before it can fire once more. Both resetState and a shrinking list return the paging
 * to page 0.
 */
package app.core

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessScrollListener(
    private val layoutManager: RecyclerView.LayoutManager
) : RecyclerView.OnScrollListener() {

    private var visibleThreshold = 5
    private var currentPage = 0
    private var previousTotal = 0
    private var loading = true

    /**
     * The threshold is counted in items, so grids scale it by the span count: 3 spans give 5 × 3 =
     * 15.
     */
    init {
        when (layoutManager) {
            is GridLayoutManager -> visibleThreshold *= layoutManager.spanCount
            is StaggeredGridLayoutManager -> visibleThreshold *= layoutManager.spanCount
        }
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // The positions are read from the list being scrolled: a listener kept across a recreated
        // view would otherwise read the layout manager of the destroyed list.
        val layoutManager = view.layoutManager ?: this.layoutManager
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem: Int = when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                val positions = layoutManager.findLastVisibleItemPositions(null)
                // With staggered grids the furthest position across all spans counts, and 0 is
                // used when the array is empty.
                positions.maxOrNull() ?: 0
            }
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            else -> 0
        }

        // A shrinking list restarts paging. At zero items loading is set, so the next growth
        // counts as a finished load rather than as a scroll trigger.
        if (totalItemCount < previousTotal) {
            currentPage = 0
            previousTotal = totalItemCount
            if (totalItemCount == 0) loading = true
        }
        // Growth past previousTotal ends the pending load.
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        // With 20 items and a threshold of 5, position 15 gives 20 > 20, which is false, while
        // position 16 gives 21 and fires.
        if (!loading && lastVisibleItem + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            // Further calls are blocked until the item count grows.
            loading = true
        }
    }

    fun resetState() {
        currentPage = 0
        previousTotal = 0
        loading = true
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)
}
