// Stand-in for the evsalia ad SDK's InterstitialAdListener (com.evsalia.sdk.callback, not in the tree): the
// stand-in SDK has no ads, so its ad classes only ever call onFailedToReceiveAd.
package com.evsalia.sdk.callback;

public interface InterstitialAdListener {
    void onReceivedAd();

    void onFailedToReceiveAd(int errorCode);
}
