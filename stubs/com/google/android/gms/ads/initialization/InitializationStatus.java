// Stand-in for Google Mobile Ads' InitializationStatus (not served here): no ad adapters to report.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
