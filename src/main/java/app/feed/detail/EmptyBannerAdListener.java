/*
 * Banner ad listener whose callbacks ignore both a received ad and a load failure with its error
 * code.
 */
package app.feed.detail;

import com.evsalia.sdk.callback.BannerAdListener;

public final class EmptyBannerAdListener implements BannerAdListener {
    @Override
    public void onReceivedAd() { }

    @Override
    public void onFailedToReceiveAd(int errorCode) { }
}
