/*
 * Adapter whose holder draws one Feed per row: a date title, the image of the first media item, a
 * marker for a single video or GIF or for several items, and download and selection state. The
 * holder reads three pieces of adapter state. snapshotItems decides whether the progress bar and
 * dim view show. showSelect decides whether the checkbox and selected icons are used. pendingItems
 * decides which checkboxes are marked. Each bind resets most views for the item, so recycled rows
 * take on the new item's state.
 */
package app.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.db.AppUtilKt;
import app.feed.model.Feed;
import app.feed.model.FeedItem;
import app.theme.ThemeManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dalmetec.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FeedAdapter extends SimpleAdapter<Feed> {
    /**
     * Holder registers itself for both taps and long presses, so the base ItemViewHolder handles
     * both gestures.
     */
    public static final class FeedViewHolder extends ItemViewHolder<Feed> {
        public FeedViewHolder(View view) {
            super(view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void bind(Feed item) {
            FeedItem coverFeedItem;
            // A null item fails the parameter check, which throws, so the throw after it is never
            // reached.
            if (item == null) {
                Intrinsics.checkNotNullParameter(item, "item");
                throw null;
            }
            ThemeManager themeManager = ThemeManager.Companion.getInstance();
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            themeManager.applyThemeToView(view);
            // The timestamp is read in the device's default time zone.
            Calendar postedAt = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(postedAt, "calendar");
            postedAt.setTimeInMillis(item.timestamp);
            View view2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            TextView titleText = (TextView) view2.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(titleText, "itemView.title");
            Object[] dateParts = new Object[3];
            // Calendar.MONTH counts from 0, hence the +1. For example, month index 2 on day 5
            // prints as "03, 05, " followed by the full year.
            dateParts[0] = Integer.valueOf(postedAt.get(Calendar.MONTH) + 1);
            dateParts[1] = Integer.valueOf(postedAt.get(Calendar.DAY_OF_MONTH));
            dateParts[2] = Integer.valueOf(postedAt.get(Calendar.YEAR));
            // String.format uses the default locale, and %02d pads month and day to two digits
            // while the year prints unpadded.
            String date = String.format("%02d, %02d, %d", Arrays.copyOf(dateParts, 3));
            Intrinsics.checkNotNullExpressionValue(date, "java.lang.String.format(format, *args)");
            titleText.setText(date);
            boolean downloading = false;
            if (item.feedItems != null) {
                ArrayList<FeedItem> arrayList = item.feedItems;
                // firstOrNull gives null for an empty list, so the cover is null when feedItems is
                // either null or empty. The throw branch cannot run after the null check above.
                if (arrayList != null) {
                    coverFeedItem = CollectionsKt.firstOrNull(arrayList);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                coverFeedItem = null;
            }
            // The dim view starts as VISIBLE and becomes GONE below unless the progress bar is
            // showing.
            int dimVisibility = View.VISIBLE;
            // With no cover, image_view is not loaded at all, so it keeps whatever it showed
            // before.
            if (coverFeedItem != null) {
                View view3 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view3, "itemView");
                RequestBuilder<Drawable> requestBuilder = Glide.with((ImageView) view3.findViewById(R.id.image_view)).load(coverFeedItem.src);
                // The image fades in when it arrives, instead of popping in.
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                View view4 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view4, "itemView");
                requestBuilder.into((ImageView) view4.findViewById(R.id.image_view));
                ArrayList<FeedItem> allItems = item.feedItems;
                // The cover came from this list, so here the list is non-null and not empty. The
                // else branch therefore covers two or more items.
                if (allItems != null && allItems.size() == 1) {
                    if (Intrinsics.areEqual(coverFeedItem.type, "video") || Intrinsics.areEqual(coverFeedItem.type, "animated_gif")) {
                        View view5 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view5, "itemView");
                        // marker for a single video or GIF
                        ((ImageView) view5.findViewById(R.id.content_image)).setImageResource(2131165477);
                    } else {
                        View view6 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view6, "itemView");
                        ((ImageView) view6.findViewById(R.id.content_image)).setImageResource(0);
                    }
                } else {
                    View view7 = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view7, "itemView");
                    // marker for a post with several items
                    ((ImageView) view7.findViewById(R.id.content_image)).setImageResource(2131165442);
                }
            } else {
                View view8 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view8, "itemView");
                ((ImageView) view8.findViewById(R.id.content_image)).setImageResource(0);
            }
            View view9 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view9, "itemView");
            ProgressBar progressBar = (ProgressBar) view9.findViewById(R.id.progress_bar);
            Intrinsics.checkNotNullExpressionValue(progressBar, "itemView.progress_bar");
            // Progress shows when any feed in snapshotItems has the same feedId as this item.
            // areEqual also matches two null feedIds.
            ArrayList<Feed> downloadingFeeds = getAdapter().snapshotItems;
            // An ArrayList is always a Collection, so this only skips the loop for an empty list.
            if (!(downloadingFeeds instanceof Collection) || !downloadingFeeds.isEmpty()) {
                Iterator<Feed> it = downloadingFeeds.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (Intrinsics.areEqual(it.next().feedId, item.feedId)) {
                        downloading = true;
                        break;
                    }
                }
            }
            // GONE rather than INVISIBLE, so an idle bar takes no layout space.
            progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
            View view10 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view10, "itemView");
            View dimView = view10.findViewById(R.id.dim_view);
            Intrinsics.checkNotNullExpressionValue(dimView, "itemView.dim_view");
            View view11 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view11, "itemView");
            ProgressBar shownProgressBar = (ProgressBar) view11.findViewById(R.id.progress_bar);
            Intrinsics.checkNotNullExpressionValue(shownProgressBar, "itemView.progress_bar");
            // The dim view follows the visibility just given to the progress bar. For example, a
            // feed that is downloading gets both the bar and the dim view shown.
            if (shownProgressBar.getVisibility() != View.VISIBLE) {
                dimVisibility = View.GONE;
            }
            dimView.setVisibility(dimVisibility);
            // Download and selection icons appear only when showSelect is set and no progress is
            // showing. With progress showing, neither icon is changed.
            if (getAdapter().showSelect) {
                View view12 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view12, "itemView");
                ProgressBar selectProgressBar = (ProgressBar) view12.findViewById(R.id.progress_bar);
                Intrinsics.checkNotNullExpressionValue(selectProgressBar, "itemView.progress_bar");
                if (selectProgressBar.getVisibility() != View.VISIBLE) {
                    // A downloaded item shows the selected icon instead of the checkbox.
                    if (item.downloaded) {
                        View view13 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view13, "itemView");
                        ImageView checkbox = (ImageView) view13.findViewById(R.id.checkbox);
                        Intrinsics.checkNotNullExpressionValue(checkbox, "itemView.checkbox");
                        checkbox.setVisibility(View.GONE);
                        View view14 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view14, "itemView");
                        ImageView selectedIcon = (ImageView) view14.findViewById(R.id.selected);
                        Intrinsics.checkNotNullExpressionValue(selectedIcon, "itemView.selected");
                        selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        View view15 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view15, "itemView");
                        ImageView checkbox = (ImageView) view15.findViewById(R.id.checkbox);
                        Intrinsics.checkNotNullExpressionValue(checkbox, "itemView.checkbox");
                        checkbox.setVisibility(View.VISIBLE);
                        View view16 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view16, "itemView");
                        ImageView selectedIcon = (ImageView) view16.findViewById(R.id.selected);
                        Intrinsics.checkNotNullExpressionValue(selectedIcon, "itemView.selected");
                        selectedIcon.setVisibility(View.GONE);
                    }
                    // The checkbox's selected state is set even when the checkbox is hidden for a
                    // downloaded item. contains relies on Feed's equals.
                    View view15 = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view15, "itemView");
                    ImageView checkbox = (ImageView) view15.findViewById(R.id.checkbox);
                    Intrinsics.checkNotNullExpressionValue(checkbox, "itemView.checkbox");
                    checkbox.setSelected(getAdapter().pendingItems.contains(item));
                    View view17 = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view17, "itemView");
                    View selectDimView = view17.findViewById(R.id.dim_view);
                    Intrinsics.checkNotNullExpressionValue(selectDimView, "itemView.dim_view");
                    View view18 = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view18, "itemView");
                    ImageView checkedBox = (ImageView) view18.findViewById(R.id.checkbox);
                    Intrinsics.checkNotNullExpressionValue(checkedBox, "itemView.checkbox");
                    // The dim view now reflects the selection and replaces the value set above,
                    // which was GONE because no progress bar shows in this branch. For example,
                    // with showSelect on, an item that is not downloading and is in pendingItems
                    // ends with a visible, selected checkbox and a visible dim view.
                    selectDimView.setVisibility(checkedBox.isSelected() ? View.VISIBLE : View.GONE);
                }
            } else {
                // Without showSelect both icons are hidden, and the dim view keeps following the
                // progress bar.
                View view19 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view19, "itemView");
                ImageView checkbox = (ImageView) view19.findViewById(R.id.checkbox);
                Intrinsics.checkNotNullExpressionValue(checkbox, "itemView.checkbox");
                checkbox.setVisibility(View.GONE);
                View view20 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view20, "itemView");
                ImageView selectedIcon = (ImageView) view20.findViewById(R.id.selected);
                Intrinsics.checkNotNullExpressionValue(selectedIcon, "itemView.selected");
                selectedIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ItemViewHolder<Feed> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item_feed layout.
        return new FeedViewHolder(AppUtilKt.inflateView(parent, R.layout.item_feed));
    }
}
