/*
 * Keeps the feed detail pager's labels in step with the selected page: a position counter such as
 * 2/5 and the media type of that page's item. Only onPageSelected does any work; the scroll
 * callbacks are empty.
 */
package app.feed.detail;

import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.feed.model.FeedItem;

import com.dalmetec.R;
import com.dalmetec.activity.FeedDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class PagerIndicatorListener implements ViewPager.OnPageChangeListener {
    public final FeedDetailActivity activity;

    public PagerIndicatorListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        TextView countText = (TextView) activity.findCachedView(R.id.count_text);
        Object[] args = new Object[2];
        // Positions are zero-based, so page 0 of 3 items shows 1/3.
        args[0] = position + 1;
        ArrayList<FeedItem> items = FeedDetailActivity.getFeed(activity).feedItems;
        args[1] = items.size();
        String countLabel = String.format("%d/%d", Arrays.copyOf(args, 2));
        countText.setText(countLabel);
        ArrayList<FeedItem> feedItems = FeedDetailActivity.getFeed(activity).feedItems;
        FeedItem item = feedItems.get(position);
        // Items typed animated_gif always show GIF, whatever their file name; equals is called on
        // the literal, so a null type goes to the other branch.
        if (!"animated_gif".equals(item.type)) {
            CharSequence filePath = item.path;
            // Prefer the downloaded file, fall back to the remote url
            String src = (filePath == null || filePath.length() == 0) ? item.src : item.path;
            TextView extText = (TextView) activity.findCachedView(R.id.ext_text);
            // The extension is read from the path text, so a path ending in clip.mp4 shows MP4,
            // and a source with no recognisable extension yields an empty label.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(src);
            Locale locale = Locale.getDefault();
            extText.setText(fileExtension.toUpperCase(locale));
        } else {
            TextView extText = (TextView) activity.findCachedView(R.id.ext_text);
            extText.setText("GIF");
        }
    }
}
