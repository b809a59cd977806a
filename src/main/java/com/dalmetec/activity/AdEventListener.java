/*
 * Receives interstitial ad callbacks from the ad SDK and does nothing on either failure or
 * success.
 */
package com.dalmetec.activity;

import com.evsalia.sdk.callback.InterstitialAdListener;

public final class AdEventListener implements InterstitialAdListener {
    @Override
    public void onFailedToReceiveAd(int i) {
    }

    @Override
    public void onReceivedAd() {
    }
}
