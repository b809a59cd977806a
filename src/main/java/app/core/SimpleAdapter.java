/*
 * Base RecyclerView adapter over an items list that subclasses show through ItemViewHolder.
 * Subclasses create holders; the adapter binds each one to the item at its position and tags its
 * view with the adapter. The list helpers take a notify flag plus a bit mask, and a set bit forces
 * notify to true, so wrappers passing that bit always notify. Click listeners given as
 * three-argument functions are wrapped in bridge objects implementing the nested interfaces.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public abstract class SimpleAdapter<T> extends RecyclerView.Adapter {

	public ArrayList<T> items = new ArrayList<>();
	public OnItemClickListener itemClickListener;
	public OnItemLongClickListener itemLongClickListener;


	public final ArrayList<T> pendingItems = new ArrayList<>();
	public final ArrayList<T> snapshotItems = new ArrayList<>();

	public boolean showSelect = false;

	/** Replaces the item at a position and redraws it. */
	public final void updateItem(int position, T item) {
		// Mask 4 forces notify, so notifyItemChanged always runs with the item as payload.
		setItem$default(this, position, item, true, 4, null);
	}


	public final void setOnItemClickListener(Function3<? super ItemViewHolder<?>, ? super View, ? super Integer, Unit> listener) {
		// Replaces any earlier click listener; only one is kept.
		this.itemClickListener = new ItemClickBridge(listener);
	}

	public final void setOnItemLongClickListener(Function3<? super ItemViewHolder<?>, ? super View, ? super Integer, Boolean> listener) {
		this.itemLongClickListener = new ItemLongClickBridge(listener);
	}

	public abstract ItemViewHolder<T> onCreateItemViewHolder(ViewGroup parent, int viewType);

	public static void setItems$default(SimpleAdapter adapter, List items, boolean notify, int mask, Object marker) {
		// Bit 2 stands for the notify argument: when set, notify becomes true whatever was passed.
		if((mask & 2) != 0) {
			notify = true;
		}

		adapter.items.clear();
		adapter.items.addAll(items);
		if(notify) {
			adapter.notifyDataSetChanged();
		}

	}

	public static void setItem$default(SimpleAdapter adapter, int position, Object item, boolean notify, int mask, Object marker) {
		if((mask & 4) != 0) {
			notify = true;
		}

		// position must be from 0 to size - 1, or ArrayList.set throws.
		adapter.items.set(position, item);
		if(notify) {
			adapter.notifyItemChanged(position, item);
		}

	}

	public static void addItems$default(SimpleAdapter adapter, List items, boolean notify, int mask, Object marker) {
		if((mask & 2) != 0) {
			notify = true;
		}

		// The old size is the first inserted position, e.g. 3 items plus 2 new gives
		// notifyItemRangeInserted(3, 2).
		int oldSize = adapter.items.size();
		adapter.items.addAll(items);
		if(notify) {
			adapter.notifyItemRangeInserted(oldSize, items.size());
		}

	}

	public static void clearItems$default(SimpleAdapter adapter, boolean notify, int mask, Object marker) {
		// Here notify is the first optional argument, so its bit is 1.
		if((mask & 1) != 0) {
			notify = true;
		}

		adapter.items.clear();
		if(notify) {
			adapter.notifyDataSetChanged();
		}

	}

	public final void setItems(List<T> items) {
		// Mask 2 overrides the false, so setItems always notifies a full data change.
		setItems$default(this, items, false, 2, null);
	}

	public final void addItems(List<T> items) {
		// Mask 2 forces notify, so addItems always reports the inserted range.
		addItems$default(this, items, false, 2, null);
	}

	public int getItemCount() {
		return this.items.size();
	}

	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ItemViewHolder holder = (ItemViewHolder)viewHolder;
		// The holder's own bind decides how the item at this position is shown.
		holder.bind(this.items.get(position));
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemViewHolder holder = onCreateItemViewHolder(parent, viewType);
		// the adapter is stored on the item view so click handlers can reach it
		holder.itemView.setTag(this);
		return holder;
	}

	public abstract static interface OnItemLongClickListener {
		boolean onItemLongClick(ItemViewHolder<?> holder, View view, int position);
	}

	public abstract static interface OnItemClickListener {
		void onItemClick(ItemViewHolder<?> holder, View view, int position);
	}

	public static final class ItemClickBridge implements SimpleAdapter.OnItemClickListener {

		public final Function3<? super ItemViewHolder<?>, ? super View, ? super Integer, Unit> listener;

		public void onItemClick(ItemViewHolder<?> holder, View view, int position) {
			this.listener.invoke(holder, view, position);
		}

		public ItemClickBridge(Function3<? super ItemViewHolder<?>, ? super View, ? super Integer, Unit> listener) {
			this.listener = listener;
		}
	}

	public static final class ItemLongClickBridge implements SimpleAdapter.OnItemLongClickListener {

		public final Function3<? super ItemViewHolder<?>, ? super View, ? super Integer, Boolean> listener;

		public boolean onItemLongClick(ItemViewHolder<?> holder, View view, int position) {
			// The function's Boolean result is unboxed and returned.
			return ((Boolean)this.listener.invoke(holder, view, position)).booleanValue();
		}

		public ItemLongClickBridge(Function3<? super ItemViewHolder<?>, ? super View, ? super Integer, Boolean> listener) {
			this.listener = listener;
		}
	}
}
