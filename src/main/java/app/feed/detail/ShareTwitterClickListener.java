package app.feed.detail;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import app.core.ShareHelper;
import app.download2.FeedDownloader;
import app.feed.model.FeedItem;
import app.loading.LoadingDialog;

import com.dalmetec.R;
import com.dalmetec.activity.FeedDetailActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares the current page's file to Twitter. If the feed has not been downloaded yet, it downloads
 * the whole feed first.
 */
public final class ShareTwitterClickListener implements View.OnClickListener {
    public final FeedDetailActivity activity;

    public ShareTwitterClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.downloaded) {
            LoadingDialog.show$default(LoadingDialog.Companion.getInstance(), activity, 0, false, null, null, 0L, null, null, 252);
            o.c.z.b.m_2<Integer> observable = FeedDownloader.Companion.getInstance(activity).download(FeedDetailActivity.access$getFeed$p(activity), true).q(o.c.z.j.a.b_3)
                    .m(o.c.z.a.a.b.a());
            q.m.b.l<Integer, q.i> onProgress = progress -> {
                LoadingDialog.show$default(LoadingDialog.Companion.getInstance(), activity, progress, true, null, null, 0L, null, null, 248);
                return q.i.a;
            };
            q.m.b.a<q.i> onComplete = () -> {
                // Sets the same flag and hides the same button as the download listener, so the
                // next share goes straight to the else branch.
                activity.downloaded = true;
                LoadingDialog.Companion.getInstance().dismiss();
                View downloadButton = (ImageButton) activity.findCachedView(R.id.download_button);
                downloadButton.setVisibility(View.GONE);
                ArrayList<FeedItem> feedItems = FeedDetailActivity.access$getFeed$p(activity).feedItems;
                ViewPager pager = (ViewPager) activity.findCachedView(R.id.pager);
                // The page index is read when the download completes. A swipe during the download
                // changes which item gets shared.
                FeedItem item = feedItems.get(pager.getCurrentItem());
                String filePath = item.filePath;
                // Without a local path nothing is shared and no message is shown.
                if (filePath != null && filePath.length() != 0) {
                    ShareHelper.INSTANCE.shareFile(activity, new File(item.filePath), "twitter");
                }
                return q.i.a;
            };
            o.c.z.g.a.e(observable, null, onComplete, onProgress, 1);
        } else {
            ArrayList<FeedItem> feedItems = FeedDetailActivity.access$getFeed$p(activity).feedItems;
            ViewPager pager = (ViewPager) activity.findCachedView(R.id.pager);
            FeedItem item = feedItems.get(pager.getCurrentItem());
            CharSequence filePath = item.filePath;
            // Same rule as after a download: a null or empty path shares nothing.
            if (filePath != null && filePath.length() != 0) {
                ShareHelper.INSTANCE.shareFile(activity, new File(item.filePath), "twitter");
            }
        }
    }
}
