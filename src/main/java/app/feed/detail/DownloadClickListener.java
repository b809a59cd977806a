/*
 * Handles the download button on the feed detail screen: it starts downloading the whole feed
 * behind a progress dialog and, in the same click, shows or schedules an interstitial ad. Progress
 * and completion arrive on the main thread, where the dialog is updated, the activity's downloaded
 * flag is set and the button is hidden. For language codes containing ko, a counter in shared
 * preferences chooses between the SDK interstitial and the activity's InterstitialAd; otherwise an
 * InterstitialAd is requested and shown 500 ms later by DelayedAdRunnable.
 */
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class DownloadClickListener implements View.OnClickListener {
    public final FeedDetailActivity activity;

    public DownloadClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog opens at 0 before subscribing, so it is up while waiting for the first
        // progress value.
        LoadingDialog.showProgress$default(LoadingDialog.Companion.getInstance(), activity, 0, false, null, null, 0L, null, null, 252);
        FeedDownloader downloader = FeedDownloader.Companion.getInstance(activity);
        Feed feed = FeedDetailActivity.getFeed(activity);
        int count = 1;
        // The download runs on the io scheduler and the callbacks on the main thread, because they
        // touch views.
        Observable<Integer> observable = downloader.download(feed, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Function1<Integer, Unit> onProgress = progress -> {
            LoadingDialog.showProgress$default(LoadingDialog.Companion.getInstance(), activity, progress, true, null, null, 0L, null, null, 248);
            return Unit.INSTANCE;
        };
        Function0<Unit> onComplete = () -> {
            // Setting downloaded lets the share buttons skip a second download.
            activity.downloaded = true;
            LoadingDialog.Companion.getInstance().dismiss();
            AppUtilKt.toast(activity, activity.getString(R.string.download_completed), 0, 2);
            View downloadButton = (ImageButton) activity.findCachedView(R.id.download_button);
            downloadButton.setVisibility(View.GONE);
            return Unit.INSTANCE;
        };
        // An error only dismisses the dialog; downloaded stays false and the button stays visible,
        // so another click starts over.
        observable.subscribe(onProgress::invoke, error -> LoadingDialog.Companion.getInstance().dismiss(), onComplete::invoke);
        Resources resources = activity.getResources();
        Locale locale = resources.getConfiguration().locale;
        String language = locale.getLanguage();
        Handler handler;
        DelayedAdRunnable runnable;
        // A case-sensitive substring test on the language code of the configuration locale.
        if (StringsKt.contains(language, "ko", false)) {
            int storedCount = ((SharedPreferences) activity.prefsLazy.getValue()).getInt("pref_inter_count", 1);
            // Restart the counter before it can overflow
            if (storedCount <= 2147483547) {
                // A stored 5 gives count 5, stores 6 and takes the SDK branch below; a stored
                // value above 2147483547 leaves count at 1 and stores 2.
                count = storedCount;
            }
            ((SharedPreferences) activity.prefsLazy.getValue()).edit().putInt("pref_inter_count", count + 1).apply();
            // Every fifth download shows the SDK interstitial instead
            if (count % 5 == 0) {
                InterstitialAds ads = new InterstitialAds(activity);
                ads.setListener(new EmptyInterstitialAdListener());
                ads.showInterstitial();
                return;
            }
            // An ad that is already loaded is shown at once; otherwise a new request is made and
            // showing is left to DelayedAdRunnable.
            if (FeedDetailActivity.getInterstitialAd(activity).isLoaded()) {
                FeedDetailActivity.getInterstitialAd(activity).show();
                return;
            }
            InterstitialAd interstitialAd = FeedDetailActivity.getInterstitialAd(activity);
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            interstitialAd.loadAd(requestBuilder.build());
            handler = new Handler();
            runnable = new DelayedAdRunnable(0, this);
        } else {
            InterstitialAd interstitialAd = FeedDetailActivity.getInterstitialAd(activity);
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            interstitialAd.loadAd(requestBuilder.build());
            handler = new Handler();
            runnable = new DelayedAdRunnable(1, this);
        }
        // Give the requested ad time to load before showing it
        handler.postDelayed(runnable, 500L);
    }
}
