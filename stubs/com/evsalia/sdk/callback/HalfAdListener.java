// Stand-in for the evsalia ad SDK's HalfAdListener (com.evsalia.sdk.callback, not in the tree): the
// stand-in SDK has no ads, so its ad classes only ever call onFailedToReceiveAd.
package com.evsalia.sdk.callback;

public interface HalfAdListener {
    void onReceivedAd();

    void onFailedToReceiveAd(int errorCode);
}
