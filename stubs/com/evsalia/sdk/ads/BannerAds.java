// Stand-in for the evsalia ad SDK's BannerAds (com.evsalia.sdk.ads, not in the tree): never an ad. showBannerAd()
// leaves the layout empty and tells the listener there is none (error 103, as InterstitialAds
// reports an empty answer).
package com.evsalia.sdk.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evsalia.sdk.base.BaseAds;
import com.evsalia.sdk.callback.BannerAdListener;

public class BannerAds extends BaseAds {
    private RelativeLayout layout;
    private BannerAdListener listener;

    public BannerAds(Activity activity) {
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void showBannerAd() {
        if (listener != null) {
            listener.onFailedToReceiveAd(103);
        }
    }
}
