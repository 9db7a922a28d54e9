// Stand-in for the Google Mobile Ads SDK, which is not served here; only what AdsManager calls.
// A load answers later on the main thread with a new ad; show runs the full-screen callbacks in order,
// with the reward earned between shown and dismissed, and fails to show over a finishing activity.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        // Always succeeds, ignoring unit id and request, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError("The activity is finishing."));
            return;
        }
        callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem());
        // Reward and dismissal come at once; in the SDK they wait for the user to watch and close.
        callback.onAdDismissedFullScreenContent();
    }
}
