// Stand-in for the evsalia ad SDK's HalfAds (com.evsalia.sdk.ads, not in the tree): never an ad. showHalfAd()
// leaves the layout empty and tells the listener there is none (error 103, as InterstitialAds
// reports an empty answer).
package com.evsalia.sdk.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evsalia.sdk.base.BaseAds;
import com.evsalia.sdk.callback.HalfAdListener;

public class HalfAds extends BaseAds {
    private RelativeLayout layout;
    private HalfAdListener listener;

    public HalfAds(Activity activity) {
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public void setListener(HalfAdListener listener) {
        this.listener = listener;
    }

    public void showHalfAd() {
        if (listener != null) {
            listener.onFailedToReceiveAd(103);
        }
    }
}
