package app.feed.detail;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import app.db.AppUtilKt;
import app.feed.model.Feed;
import app.download2.FeedDownloader;
import app.loading.LoadingDialog;

import com.evsalia.sdk.ads.InterstitialAds;
import com.dalmetec.R;
import com.dalmetec.activity.FeedDetailActivity;

import java.util.Locale;

/**
 * Downloads the whole feed behind a progress dialog, then shows an interstitial. The language of
 * the configuration picks which ad path runs.
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final FeedDetailActivity activity;

    public DownloadClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is shown at 0 before the download starts. Progress updates re-show the same
        // dialog with the new value.
        LoadingDialog.show$default(LoadingDialog.Companion.getInstance(), activity, 0, false, null, null, 0L, null, null, 252);
        FeedDownloader downloader = FeedDownloader.Companion.getInstance(activity);
        Feed feed = FeedDetailActivity.access$getFeed$p(activity);
        // Fallback used when the stored counter is past the limit, so the sequence restarts at 1.
        int count = 1;
        o.c.z.b.m_2<Integer> observable = downloader.download(feed, true).q(o.c.z.j.a.b_3).m(o.c.z.a.a.b.a());
        q.m.b.l<Integer, q.i> onProgress = progress -> {
            LoadingDialog.show$default(LoadingDialog.Companion.getInstance(), activity, progress, true, null, null, 0L, null, null, 248);
            return q.i.a;
        };
        q.m.b.a<q.i> onComplete = () -> {
            // Marks the feed as downloaded so the share buttons share directly instead of
            // downloading again.
            activity.downloaded = true;
            LoadingDialog.Companion.getInstance().dismiss();
            AppUtilKt.toast$default(activity, activity.getString(R.string.download_completed), 0, 2);
            View downloadButton = (ImageButton) activity.findCachedView(R.id.download_button);
            downloadButton.setVisibility(View.GONE);
            return q.i.a;
        };
        o.c.z.g.a.e(observable, null, onComplete, onProgress, 1);
        Resources resources = activity.getResources();
        Locale locale = resources.getConfiguration().locale;
        String language = locale.getLanguage();
        Handler handler;
        DelayedAdRunnable runnable;
        if (q.s.k.a(language, "ko", false, 2)) {
            // A missing key reads as 1, so the first click uses count 1 and stores 2. Counts 5,
            // 10, 15 take the branch below.
            int storedCount = ((SharedPreferences) activity.prefs.getValue()).getInt("pref_inter_count", 1);
            // Restart the counter before it can overflow
            if (storedCount <= 2147483547) {
                // Past 2147483547 the count stays 1, so count + 1 stores 2 and cannot overflow.
                count = storedCount;
            }
            ((SharedPreferences) activity.prefs.getValue()).edit().putInt("pref_inter_count", count + 1).apply();
            // Every fifth download shows the SDK interstitial instead
            if (count % 5 == 0) {
                InterstitialAds ads = new InterstitialAds(activity);
                ads.setListener(new EmptyInterstitialAdListener());
                ads.showInterstitial();
                return;
            }
            // If the activity's interstitial passes this check it is used at once. The delayed
            // retry is set up only when it fails.
            if (FeedDetailActivity.access$getInterstitialAd$p(activity).a()) {
                FeedDetailActivity.access$getInterstitialAd$p(activity).f();
                return;
            }
            c.f.b.c.a.k interstitialAd = FeedDetailActivity.access$getInterstitialAd$p(activity);
            c.f.b.c.a.e.a requestBuilder = new c.f.b.c.a.e.a();
            interstitialAd.b(new c.f.b.c.a.e(requestBuilder));
            // A no-argument Handler binds to this thread's looper, so the runnable runs on the
            // thread that handled the click.
            handler = new Handler();
            runnable = new DelayedAdRunnable(0, this);
        } else {
            c.f.b.c.a.k interstitialAd = FeedDetailActivity.access$getInterstitialAd$p(activity);
            c.f.b.c.a.e.a requestBuilder = new c.f.b.c.a.e.a();
            interstitialAd.b(new c.f.b.c.a.e(requestBuilder));
            handler = new Handler();
            runnable = new DelayedAdRunnable(1, this);
        }
        // Give the requested ad time to load before showing it
        handler.postDelayed(runnable, 500L);
    }
}
