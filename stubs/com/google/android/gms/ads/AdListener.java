// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads, not served here). With
// no ads, only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
