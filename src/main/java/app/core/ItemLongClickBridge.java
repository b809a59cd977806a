package app.core;

import android.view.View;

/**
 * Adapts a function to OnItemLongClickListener. A null result fails when it is unboxed to Boolean.
 */
public final class ItemLongClickBridge implements SimpleAdapter.OnItemLongClickListener {

	public final q.m.b.q_2 listener;

	public boolean onItemLongClick(ItemViewHolder<?> holder, View view, int position) {
		return ((Boolean)this.listener.a(holder, view, position)).booleanValue();
	}

	public ItemLongClickBridge(q.m.b.q_2 listener) {
		this.listener = listener;
	}
}
