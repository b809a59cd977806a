/*
 * Empty InterstitialAds callbacks: receiving or failing to receive an ad does nothing.
 */
package app.feed.update;

import com.evsalia.sdk.callback.InterstitialAdListener;

public final class InterstitialListener implements InterstitialAdListener {
    @Override
    public void onFailedToReceiveAd(int errorCode) {}

    @Override
    public void onReceivedAd() {}
}
