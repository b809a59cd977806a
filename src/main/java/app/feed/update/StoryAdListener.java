/*
 * Interstitial ad callback that ignores both the received-ad and the failed-to-receive events.
 */
package app.feed.update;

import com.evsalia.sdk.callback.InterstitialAdListener;

public final class StoryAdListener implements InterstitialAdListener {
    @Override public void onFailedToReceiveAd(int errorCode) {}
    @Override public void onReceivedAd() {}
}
