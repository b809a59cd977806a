package app.core;

import android.view.View;

/**
 * Adapts a three-argument function to OnItemClickListener and ignores its result.
 */
public final class ItemClickBridge implements SimpleAdapter.OnItemClickListener {

	public final q.m.b.q_2 listener;

	public void onItemClick(ItemViewHolder<?> holder, View view, int position) {
		this.listener.a(holder, view, position);
	}

	public ItemClickBridge(q.m.b.q_2 listener) {
		this.listener = listener;
	}
}
