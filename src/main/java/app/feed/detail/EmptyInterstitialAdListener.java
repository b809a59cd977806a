/*
 * Interstitial listener that ignores success and failure; DownloadClickListener sets it on the SDK
 * interstitial it shows.
 */
package app.feed.detail;

import com.evsalia.sdk.callback.InterstitialAdListener;

public final class EmptyInterstitialAdListener implements InterstitialAdListener {
    @Override
    public void onReceivedAd() { }

    @Override
    public void onFailedToReceiveAd(int errorCode) { }
}
