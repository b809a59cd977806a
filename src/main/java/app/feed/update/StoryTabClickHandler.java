/*
 * Handles item clicks for the two lists of the story tab, chosen by type: 1 for the story list and
 * 0 for the reel list. owner is cast to StoryTabFragment on every use. A story click opens the
 * detail screen, or in selection mode toggles the item in pendingItems and refreshes that row and
 * the activity's selected count. In selection mode, downloaded items and items whose feedId is
 * already in snapshotItems are never added. A reel click opens FeedActivity for that reel, and any
 * other type throws a NullPointerException through throw null.
 */
package app.feed.update;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.adapters.FeedAdapter;
import app.core.ItemViewHolder;
import app.feed.model.Feed;
import app.feed.model.Reel;

import com.dalmetec.activity.FeedActivity;
import com.dalmetec.activity.FeedDetailActivity;

import java.util.Collection;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StoryTabClickHandler extends Lambda<Unit> implements Function3<ItemViewHolder<?>, View, Integer, Unit> {
    public final int type;
    public final Object owner;

    public StoryTabClickHandler(int type, Object owner) {
        super(3);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final Unit invoke(ItemViewHolder<?> holder, View clickedView, Integer index) {
        int type = this.type;
        if (type != 0) {
            if (type != 1) throw null;
            Object queued;
            int position = index;
            if (holder == null) {
                Intrinsics.checkNotNullParameter(holder, "<anonymous parameter 0>");
                throw null;
            }

            // index is the adapter position; it must lie within storyAdapter.items or get throws.
            Object t = ((StoryTabFragment) this.owner).storyAdapter.items.get(position);
            Intrinsics.checkNotNullExpressionValue(t, "adapter.items[position]");
            Feed item = (Feed) t;

            StoryTabFragment storyTabFragment = ((StoryTabFragment) this.owner);
            FeedAdapter adapter = storyTabFragment.storyAdapter;

            // Outside selection mode a click only opens FeedDetailActivity with the Feed as the
            // "item" extra.
            if (!adapter.showSelect) {
                Intent intent = new Intent(((StoryTabFragment) this.owner).requireContext(), FeedDetailActivity.class);
                intent.putExtra("item", item);
                storyTabFragment.startActivity(intent);
            } else if (!item.downloaded) {
                // A second click on an item that is already pending deselects it.
                if (adapter.pendingItems.contains(item)) {
                    ((StoryTabFragment) this.owner).storyAdapter.pendingItems.remove(item);
                } else {
                    // only select the item if it is not already queued for download
                    boolean notQueued;
                    Object snapshot = ((StoryTabFragment) this.owner).storyAdapter.snapshotItems;
                    // The loop ends with notQueued false as soon as a snapshot item has the same
                    // feedId, and with notQueued true if none matches; an empty snapshot skips the
                    // loop.
                    if (!(snapshot instanceof Collection) || !((Collection) snapshot).isEmpty()) {
                        Iterator<Object> iterator = ((Iterable<Object>) snapshot).iterator();
                        do {
                            if (!iterator.hasNext()) {
                                notQueued = true;
                                break;
                            }
                            queued = iterator.next();
                            notQueued = false;
                        } while (!Intrinsics.areEqual(((Feed) queued).feedId, item.feedId));
                    } else {
                        notQueued = true;
                    }
                    if (notQueued) {
                        ((StoryTabFragment) this.owner).storyAdapter.pendingItems.add(item);
                    }
                }

                ((StoryTabFragment) this.owner).storyAdapter.notifyItemChanged(position, position);
                ((FeedActivity) ((StoryTabFragment) this.owner).requireActivity()).updateSelectedCount(((StoryTabFragment) this.owner).storyAdapter.pendingItems.size());
            }
            return Unit.INSTANCE;
        }

        // Type 0: a click in the reel list.
        int position = index;
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "<anonymous parameter 0>");
            throw null;
        }
        Object t = ((StoryTabFragment) this.owner).reelAdapter.items.get(position);
        Intrinsics.checkNotNullExpressionValue(t, "reelAdapter.items[position]");
        Reel item = (Reel) t;
        Fragment fragment = ((StoryTabFragment) this.owner);
        // FeedActivity is started with "type" 1 and the clicked Reel as "item".
        Intent intent = new Intent(((StoryTabFragment) this.owner).requireContext(), FeedActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("item", item);
        fragment.startActivity(intent);
        return Unit.INSTANCE;
    }
}
