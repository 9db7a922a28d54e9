// Stand-in for the Google Mobile Ads SDK, which is not served here; only what AdsManager calls.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
