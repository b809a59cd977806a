// Stand-in for the evsalia ad SDK's BannerAdListener (com.evsalia.sdk.callback, not in the tree): the
// stand-in SDK has no ads, so its ad classes only ever call onFailedToReceiveAd.
package com.evsalia.sdk.callback;

public interface BannerAdListener {
    void onReceivedAd();

    void onFailedToReceiveAd(int errorCode);
}
