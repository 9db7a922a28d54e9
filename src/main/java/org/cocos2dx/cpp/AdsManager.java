/*
 * Loads and shows three kinds of AdMob ads for the given activity: a banner added to the supplied
 * layout, an interstitial and a rewarded video. The constructor reads the three ad unit ids from
 * string resources, starts Mobile Ads initialization and requests all three ads at once. Loaded
 * full-screen ads are held in mInterstitialAd and mRewardedAd, and the SDK callbacks set these
 * back to null. After a dismissal a replacement is requested, so a show works only between a
 * successful load and the next show. A show call made while no ad is held starts a load instead.
 * An earned reward is reported to native code through AndroidNDKHelper.
 */
package org.cocos2dx.cpp;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.boardgame.ludomaster.superstar.ludo.R;
import com.easyndk.AndroidNDKHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager {

    /**
     * Read once in the constructor; each load method passes its id to the SDK.
     */
    private String bannerAdUnitId , interstitialAdUnitId , rewardedAdUnitId;
    private String app_test_device;
    /**
     * The caller's container; loadBanner adds the banner view into it.
     */
    private RelativeLayout layout ;
    private AdView adView;
    /**
     * Package-private so InterstitialDismissTask can read and show it; null until onAdLoaded fires
     * and again after a dismissal or a failure to show.
     */
    InterstitialAd mInterstitialAd;
    boolean isRewardLoaded =false ;

    /**
     * Non-null only from a successful load until dismissal or failure to show; createRewardVideo
     * skips loading while it is set.
     */
    private RewardedAd mRewardedAd;
   /**
    * Also read by InterstitialDismissTask, which passes it to the interstitial's show call.
    */
   Activity activityObj;
    public AdsManager(Activity obj , RelativeLayout layout){

        activityObj =obj;
        this.layout = layout;
        bannerAdUnitId =  activityObj.getString(R.string.app_banner_id);
        interstitialAdUnitId =  activityObj.getString(R.string.app_interstitial_id);
        rewardedAdUnitId =  activityObj.getString(R.string.app_rewardvideo_id);

        // The completion callback is empty, so the three loads below start right away without
        // waiting for it.
        MobileAds.initialize(activityObj, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });
        loadBanner();
        LoadInterstitial();
        createRewardVideo();
    }

    /**
     * Each call creates a new standard-size AdView and adds it to the layout, so a second call
     * adds a second view.
     */
    public void loadBanner(){
        adView = new AdView(activityObj);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE);
        layout.addView(adView, rl);
       AdRequest adRequest = getRequest();
        adView.loadAd(adRequest);
        // Keeps the banner drawn above sibling views that were added to the layout earlier.
        adView.bringToFront();

    }

    /**
     * Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs, and a
     * showInterstitial call before then only requests another load.
     */
    public void LoadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activityObj,interstitialAdUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        // The callback is attached at load time, so a dismissal clears the
                        // reference and immediately loads the next interstitial.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                System.out.println("ad dismissed");
                                LoadInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitialAd = null;
                                // Unlike dismissal, no new load starts here; the next
                                // showInterstitial call finds null and requests one.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // No retry is scheduled; the next showInterstitial call is what requests
                        // again.
                        mInterstitialAd = null;

                    }
                });
    }

    /**
     * The null check runs on the caller's thread before anything is posted. When an ad is held,
     * the dialog, whose background is R.mipmap.ad, covers the screen and InterstitialDismissTask
     * later shows the ad and closes the dialog.
     */
    public void showInterstitial(){
        if (mInterstitialAd != null) {
           activityObj.runOnUiThread(()->{

               RelativeLayout placeholder = new RelativeLayout(activityObj);
               placeholder.setBackgroundResource(R.mipmap.ad);
               placeholder.setVerticalGravity(Gravity.CENTER_VERTICAL);
               AlertDialog.Builder builder = new AlertDialog.Builder(activityObj, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                builder.setView(placeholder);
               final AlertDialog dialog = builder.create();
               // Shows a full-screen placeholder, then the interstitial after a delay
               dialog.show();
               // In milliseconds, so the placeholder stays for 3 seconds before the task runs.
               int closeTimer = 3000;
               // Handler() binds to the current thread's looper, here the UI thread because this
               // runs inside runOnUiThread; this in the lambda is the AdsManager instance.
               new Handler().postDelayed(new InterstitialDismissTask(this, dialog), closeTimer);

            });
        }else{
            // Nothing is shown for this call; the load is made on the UI thread.
            activityObj.runOnUiThread(this::LoadInterstitial);
        }
    }



    /**
     * A plain request with no extras; only loadBanner uses it.
     */
    public AdRequest getRequest() {

        return new AdRequest.Builder().build();
    }


    /**
     * Always posts to the UI thread; the null guard makes a call while an ad is held a no-op.
     */
    private void createRewardVideo(){
        activityObj.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (mRewardedAd == null) {
                   AdRequest adRequest = new AdRequest.Builder().build();
                   RewardedAd.load(activityObj,rewardedAdUnitId,
                           adRequest, new RewardedAdLoadCallback() {
                               @Override
                               public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                   Log.d(TAG, loadAdError.getMessage());
                                   // No retry here; the next showRewardVideo call starts a new
                                   // load.
                                   mRewardedAd = null;
                               }

                               @Override
                               public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                   mRewardedAd = rewardedAd;
                                   Log.d(TAG, "Ad was loaded.");
                                   // The flag is true from a successful load until the reward is
                                   // earned or the ad is dismissed or fails to show. isRewardVideoLoaded
                                   // reads only this flag.
                                   isRewardLoaded = true;
                                   mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                       @Override
                                       public void onAdShowedFullScreenContent() {
                                           // Called when ad is shown.
                                           Log.d(TAG, "Ad was shown.");
                                       }

                                       @Override
                                       public void onAdFailedToShowFullScreenContent(AdError adError) {
                                           // Called when ad fails to show. The ad is dropped and a
                                           // new one is loaded, as after dismissal.
                                           Log.d(TAG, "Ad failed to show.");
                                           isRewardLoaded = false;
                                           mRewardedAd = null;
                                           // Clearing both fields first lets the null guard in
                                           // createRewardVideo pass, so the new load actually
                                           // starts.
                                           createRewardVideo();
                                       }

                                       @Override
                                       public void onAdDismissedFullScreenContent() {

                                           // Set the ad reference to null so you don't show the ad a second time.
                                           Log.d(TAG, "Ad was dismissed.");
                                           isRewardLoaded = false;
                                           mRewardedAd = null;
                                           // Same reload as after a failure, so one rewarded ad is
                                           // normally ready again after each viewing.
                                           createRewardVideo();
                                       }
                                   });
                               }
                           });
               }
            }
        });
    }

    public boolean isRewardVideoLoaded(){
    return isRewardLoaded;
}

    /**
     * The check and the show run together on the UI thread, so no load callback can clear
     * mRewardedAd between them.
     */
    public void showRewardVideo(){
        activityObj.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd != null) {
                    mRewardedAd.show(activityObj, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Cleared when the reward is earned, before the dismissal callback
                            // clears mRewardedAd, so isRewardVideoLoaded turns false while the ad
                            // is still on screen.
                            isRewardLoaded = false;
                            // The payload is always {"reward":1}, whatever amount the RewardItem
                            // carries.
                            JSONObject object = new JSONObject();
                            try {
                                // JSONException is checked; with a literal key and an int value it
                                // is not expected here.
                                object.put("reward",1);
                            } catch (JSONException e) {
                               e.printStackTrace();
                            }
                            AndroidNDKHelper.SendMessageWithParameters("rewardedCallBack",object);
                        }
                    });
                } else {
                    Log.d(TAG, "The rewarded ad wasn't ready yet.");
                    // The caller gets no ad this time; a later call can show the one now loading.
                    createRewardVideo();
                }
                // Printed on both branches, whether or not an ad was shown.
                System.out.println("show reward video called ");
            }
        });

    }

}
