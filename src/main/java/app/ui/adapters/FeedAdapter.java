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

/**
 * Grid adapter for Feed items. Shows the date, cover image, media-type marker, download progress
 * and selection state.
 */
public final class FeedAdapter extends SimpleAdapter<Feed> {
    /**
     * Registers itself for both click and long click on the whole row.
     */
    public static final class FeedViewHolder extends ItemViewHolder {
        public FeedViewHolder(View view) {
            super(view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void bind(Object o) {
            Feed item = (Feed) o;
            FeedItem coverFeedItem;
            // A null item ends in a NullPointerException from throw null.
            if (item == null) {
                Intrinsics.checkNotNullParameter(item, "item");
                throw null;
            }
            ThemeManager instance = ThemeManager.Companion.getInstance();
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            instance.applyThemeToView(view);
            Calendar instance2 = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance2, "calendar");
            // The timestamp is taken as milliseconds since the epoch.
            instance2.setTimeInMillis(item.timestamp);
            View view2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            TextView textView = (TextView) view2.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.title");
            // Calendar month is zero-based, hence the +1. Month index 0 and day 7 print as "01,
            // 07, " followed by the full year.
            Object[] objArr = new Object[3];
            objArr[0] = Integer.valueOf(instance2.get(2) + 1);
            objArr[1] = Integer.valueOf(instance2.get(5));
            objArr[2] = Integer.valueOf(instance2.get(1));
            String format = String.format("%02d, %02d, %d", Arrays.copyOf(objArr, 3));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            textView.setText(format);
            boolean z = false;
            // With no feedItems there is no cover, so no image is loaded and the marker is
            // cleared.
            if (item.feedItems != null) {
                ArrayList<FeedItem> arrayList = item.feedItems;
                if (arrayList != null) {
                    coverFeedItem = CollectionsKt.firstOrNull(arrayList);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                coverFeedItem = null;
            }
            int i = 0;
            if (coverFeedItem != null) {
                View view3 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view3, "itemView");
                RequestBuilder<Drawable> requestBuilder = Glide.with((ImageView) view3.findViewById(R.id.image_view)).load(coverFeedItem.src);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                View view4 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view4, "itemView");
                requestBuilder.into((ImageView) view4.findViewById(R.id.image_view));
                ArrayList<FeedItem> arrayList2 = item.feedItems;
                // A single video or animated_gif gets the media marker and a single other item
                // gets none. Any count other than one gets the several-items marker.
                if (arrayList2 != null && arrayList2.size() == 1) {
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
            // The progress bar is visible (0) only while some snapshot item has the same feedId.
            // Otherwise it is gone (8). An empty snapshot means no progress is shown.
            ArrayList<Feed> arrayList3 = getAdapter().snapshotItems;
            if (!(arrayList3 instanceof Collection) || !arrayList3.isEmpty()) {
                Iterator<Feed> it = arrayList3.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (Intrinsics.areEqual(((Feed) it.next()).feedId, item.feedId)) {
                        z = true;
                        break;
                    }
                }
            }
            progressBar.setVisibility(z ? 0 : 8);
            View view10 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view10, "itemView");
            // The dim view follows the progress bar here. The checkbox state below may replace
            // this.
            View findViewById = view10.findViewById(R.id.dim_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.dim_view");
            View view11 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view11, "itemView");
            ProgressBar progressBar2 = (ProgressBar) view11.findViewById(R.id.progress_bar);
            Intrinsics.checkNotNullExpressionValue(progressBar2, "itemView.progress_bar");
            if (progressBar2.getVisibility() != 0) {
                i = 8;
            }
            findViewById.setVisibility(i);
            // Download and selection icons appear only when showSelect is set and no progress is
            // showing. With progress showing, neither icon is changed.
            if (getAdapter().showSelect) {
                View view12 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view12, "itemView");
                ProgressBar progressBar3 = (ProgressBar) view12.findViewById(R.id.progress_bar);
                Intrinsics.checkNotNullExpressionValue(progressBar3, "itemView.progress_bar");
                if (progressBar3.getVisibility() != 0) {
                    // Downloaded items show the selected icon instead of a checkbox.
                    if (item.downloaded) {
                        View view13 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view13, "itemView");
                        ImageView imageView = (ImageView) view13.findViewById(R.id.checkbox);
                        Intrinsics.checkNotNullExpressionValue(imageView, "itemView.checkbox");
                        imageView.setVisibility(8);
                        View view14 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view14, "itemView");
                        ImageView imageView2 = (ImageView) view14.findViewById(R.id.selected);
                        Intrinsics.checkNotNullExpressionValue(imageView2, "itemView.selected");
                        imageView2.setVisibility(0);
                    } else {
                        View view15 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view15, "itemView");
                        ImageView imageView3 = (ImageView) view15.findViewById(R.id.checkbox);
                        Intrinsics.checkNotNullExpressionValue(imageView3, "itemView.checkbox");
                        imageView3.setVisibility(0);
                        View view16 = this.itemView;
                        Intrinsics.checkNotNullExpressionValue(view16, "itemView");
                        ImageView imageView4 = (ImageView) view16.findViewById(R.id.selected);
                        Intrinsics.checkNotNullExpressionValue(imageView4, "itemView.selected");
                        imageView4.setVisibility(8);
                    }
                    View view15 = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view15, "itemView");
                    ImageView imageView5 = (ImageView) view15.findViewById(R.id.checkbox);
                    Intrinsics.checkNotNullExpressionValue(imageView5, "itemView.checkbox");
                    // Checked when the item is in pendingItems. That membership test uses the
                    // Feed's equals.
                    imageView5.setSelected(getAdapter().pendingItems.contains(item));
                    // This replaces the progress-based dim, so a checked item is dimmed.
                    View view17 = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view17, "itemView");
                    View findViewById2 = view17.findViewById(R.id.dim_view);
                    Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.dim_view");
                    View view18 = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view18, "itemView");
                    ImageView imageView6 = (ImageView) view18.findViewById(R.id.checkbox);
                    Intrinsics.checkNotNullExpressionValue(imageView6, "itemView.checkbox");
                    findViewById2.setVisibility(imageView6.isSelected() ? 0 : 8);
                }
            } else {
                // Without showSelect both icons are hidden, and the dim view keeps following the
                // progress bar.
                View view19 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view19, "itemView");
                ImageView imageView7 = (ImageView) view19.findViewById(R.id.checkbox);
                Intrinsics.checkNotNullExpressionValue(imageView7, "itemView.checkbox");
                imageView7.setVisibility(8);
                View view20 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view20, "itemView");
                ImageView imageView8 = (ImageView) view20.findViewById(R.id.selected);
                Intrinsics.checkNotNullExpressionValue(imageView8, "itemView.selected");
                imageView8.setVisibility(8);
            }
        }
    }

    @Override
    public ItemViewHolder<Feed> onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new FeedViewHolder(AppUtilKt.inflateView(viewGroup, R.layout.item_feed));
    }
}
