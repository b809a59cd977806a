/*
 * Banner ad listener that ignores both the received-ad callback and the failed-ad callback.
 */
package app.feed.detail;

import com.evsalia.sdk.callback.BannerAdListener;

public final class NoOpSearchBannerAdListener implements BannerAdListener {
    @Override
    public void onReceivedAd() {}

    @Override
    public void onFailedToReceiveAd(int errorCode) {}
}
