// Stand-in for the Google Mobile Ads SDK, which is not served here; only what AdsManager calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
