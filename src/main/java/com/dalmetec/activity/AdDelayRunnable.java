/*
 * Shows a MainActivity's interstitial ad only if it has finished loading by the time this runs, so
 * an ad that is not yet loaded is skipped without notice; target must be a MainActivity or the
 * cast throws ClassCastException.
 */
package com.dalmetec.activity;

/**
 * Kinds 0 and 1 run the same check and show. Any other kind throws a NullPointerException.
 */
public final class AdDelayRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if (MainActivity.getInterstitialAd((MainActivity) this.target).isLoaded()) {
                MainActivity.getInterstitialAd((MainActivity) this.target).show();
            }
        } else if (MainActivity.getInterstitialAd((MainActivity) this.target).isLoaded()) {
            MainActivity.getInterstitialAd((MainActivity) this.target).show();
        }
    }

    public AdDelayRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
