package app.feed.update;

import com.evsalia.sdk.callback.InterstitialAdListener;

/**
 * The EvsaLia ad callbacks are received and ignored.
 */
public final class IgtvAdListener implements InterstitialAdListener {
    @Override
    public void onFailedToReceiveAd(int errorCode) {
    }

    @Override
    public void onReceivedAd() {
    }
}
