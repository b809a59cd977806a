/*
 * Base view holder that passes clicks and long clicks on to the listeners of the adapter. That
 * adapter is read from the tag of the item view.
 */
package app.core

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

    val context: Context = itemView.context

    abstract fun bind(itemData: T)

    override fun onClick(view: View) {
        val listener = adapter.itemClickListener
        // adapterPosition can be RecyclerView.NO_POSITION (-1) during layout changes.
        listener?.onItemClick(this, view, adapterPosition)
    }

    override fun onLongClick(view: View): Boolean {
        val listener = adapter.itemLongClickListener
        // When there is no listener it returns false, so the long click is not consumed.
        return listener?.onItemLongClick(this, view, adapterPosition) ?: false
    }

    fun <V : View> findView(id: Int): V {
        return itemView.findViewById(id)
    }

    /**
     * The cast fails unless the item view tag holds the SimpleAdapter before any click arrives.
     */
    val adapter: SimpleAdapter<T>
        get() = itemView.tag as SimpleAdapter<T>
}
