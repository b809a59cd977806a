/*
 * Receives the Mobile Ads SDK's initialization-complete callback and ignores the reported status.
 */
package com.dalmetec.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitCallback implements OnInitializationCompleteListener {
    /**
     * One shared instance is enough because the callback keeps no state.
     */
    public static final AdsInitCallback INSTANCE = new AdsInitCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
