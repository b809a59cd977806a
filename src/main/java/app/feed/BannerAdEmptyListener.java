/*
 * Banner ad callback that ignores both outcomes, so neither a received ad nor a failure with its
 * error code triggers anything.
 */
package app.feed;

import com.evsalia.sdk.callback.BannerAdListener;

public final class BannerAdEmptyListener implements BannerAdListener {
    @Override // com.evsalia.sdk.callback.BannerAdListener
    public final void onFailedToReceiveAd(int errorCode) {
    }

    @Override // com.evsalia.sdk.callback.BannerAdListener
    public final void onReceivedAd() {
    }
}
