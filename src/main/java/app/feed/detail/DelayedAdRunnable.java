/*
 * Shows the feed detail screen's interstitial ad if it has finished loading by the time this runs;
 * DownloadClickListener posts it 500 ms after requesting the ad.
 */
package app.feed.detail;

import com.dalmetec.activity.FeedDetailActivity;

public final class DelayedAdRunnable implements Runnable {
    /**
     * 0 comes from the path taken when the language code contains ko, 1 from the other path; both
     * behave alike, and any other value throws a NullPointerException.
     */
    public final int index;
    public final Object owner;

    public DelayedAdRunnable(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = index;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            // If the ad has not loaded yet, nothing is shown and no retry is scheduled.
            if (FeedDetailActivity.getInterstitialAd(((DownloadClickListener) owner).activity).isLoaded()) {
                FeedDetailActivity.getInterstitialAd(((DownloadClickListener) owner).activity).show();
            }
            return;
        }
        if (FeedDetailActivity.getInterstitialAd(((DownloadClickListener) owner).activity).isLoaded()) {
            FeedDetailActivity.getInterstitialAd(((DownloadClickListener) owner).activity).show();
        }
    }
}
