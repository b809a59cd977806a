// Stand-in for the evsalia ad SDK's InterstitialDialogView (com.evsalia.sdk.ads, not in the tree):
// the dialog that would show an interstitial. The stand-in SDK never has one to show, so show()
// shows nothing.
package com.evsalia.sdk.ads;

import android.app.Activity;

import com.evsalia.sdk.bean.AdBean;
import com.evsalia.sdk.callback.InterstitialAdListener;

final class InterstitialDialogView {
    InterstitialDialogView(Activity activity, AdBean adBean, InterstitialAdListener listener) {
    }

    void show() {
    }
}
