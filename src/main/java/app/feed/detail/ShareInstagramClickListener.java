/*
 * Shares the current pager item's file with the instagram target through ShareHelper, downloading
 * the whole feed first if the activity has not done so yet. The download path mirrors
 * DownloadClickListener, with its progress dialog and downloaded flag, and shares from the
 * completion callback; once downloaded, a click shares at once. In both paths a file is shared
 * only when the item's path is non-empty.
 */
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

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ShareInstagramClickListener implements View.OnClickListener {
    public final FeedDetailActivity activity;

    public ShareInstagramClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The downloaded flag, set here or by DownloadClickListener, decides whether a download is
        // needed first.
        if (!activity.downloaded) {
            LoadingDialog.showProgress$default(LoadingDialog.Companion.getInstance(), activity, 0, false, null, null, 0L, null, null, 252);
            Observable<Integer> observable = FeedDownloader.Companion.getInstance(activity).download(FeedDetailActivity.getFeed(activity), true).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            Function1<Integer, Unit> onProgress = progress -> {
                LoadingDialog.showProgress$default(LoadingDialog.Companion.getInstance(), activity, progress, true, null, null, 0L, null, null, 248);
                return Unit.INSTANCE;
            };
            Function0<Unit> onComplete = () -> {
                activity.downloaded = true;
                LoadingDialog.Companion.getInstance().dismiss();
                View downloadButton = (ImageButton) activity.findCachedView(R.id.download_button);
                // Hidden because the feed is now downloaded, just as after using the download
                // button.
                downloadButton.setVisibility(View.GONE);
                ArrayList<FeedItem> feedItems = FeedDetailActivity.getFeed(activity).feedItems;
                ViewPager pager = (ViewPager) activity.findCachedView(R.id.pager);
                // The item is picked when the download finishes, so paging during the download
                // changes which file is shared.
                FeedItem item = feedItems.get(pager.getCurrentItem());
                String filePath = item.path;
                if (filePath != null && filePath.length() != 0) {
                    ShareHelper.INSTANCE.shareFile(activity, new File(item.path), "instagram");
                }
                return Unit.INSTANCE;
            };
            // On error the dialog closes and nothing is shared; downloaded stays false, so the
            // next click downloads again.
            observable.subscribe(onProgress::invoke, error -> LoadingDialog.Companion.getInstance().dismiss(), onComplete::invoke);
        } else {
            ArrayList<FeedItem> feedItems = FeedDetailActivity.getFeed(activity).feedItems;
            ViewPager pager = (ViewPager) activity.findCachedView(R.id.pager);
            FeedItem item = feedItems.get(pager.getCurrentItem());
            CharSequence filePath = item.path;
            // A null or empty path skips sharing without any message.
            if (filePath != null && filePath.length() != 0) {
                ShareHelper.INSTANCE.shareFile(activity, new File(item.path), "instagram");
            }
        }
    }
}
