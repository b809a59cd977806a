/*
 * Banner ad listener whose callbacks for a received ad and a failed ad both do nothing.
 */
package app.feed.detail;

import com.evsalia.sdk.callback.BannerAdListener;

public final class NoOpBannerAdListener implements BannerAdListener {
    @Override
    public void onReceivedAd() {}

    @Override
    public void onFailedToReceiveAd(int errorCode) {}
}
