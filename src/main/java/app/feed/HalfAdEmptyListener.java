/*
 * Half-size ad callback that ignores both outcomes; neither a received ad nor a failure code
 * triggers anything.
 */
package app.feed;

import com.evsalia.sdk.callback.HalfAdListener;

public final class HalfAdEmptyListener implements HalfAdListener {
    @Override // com.evsalia.sdk.callback.HalfAdListener
    public final void onFailedToReceiveAd(int errorCode) {
    }

    @Override // com.evsalia.sdk.callback.HalfAdListener
    public final void onReceivedAd() {
    }
}
