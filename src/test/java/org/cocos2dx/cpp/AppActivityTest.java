/*
 * Robolectric tests that start the app through its launch intent and drive the ads and
 * push-message code against the ad classes shown here, whose loads answer later on the main
 * looper. launch() runs before each test and gives a fresh AppActivity. A reloaded ad is seen only
 * after idle() has run the looper. Ad state is read from AdsManager's package-visible fields.
 * Messages to the native side are read back from logcat under the AndroidNDKHelper tag, and pushes
 * are checked by listening on LocalBroadcastManager for what LudoFMS relays.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.boardgame.ludomaster.superstar.ludo.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppActivity activity;

    @Before
    public void launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Makes every test fail if the manifest's launcher entry stops pointing at AppActivity,
        // since the tests rely on starting the app the way the launcher does.
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create to resume and runs what was posted meanwhile,
        // so the first interstitial and rewarded ad are already loaded when a test begins.
        activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    /**
     * Moves the paused main-looper clock forward by millis and runs every task that falls due,
     * including tasks posted while it runs, such as reloads posted on dismissal.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchShowsBannerAtBottom() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        // The banner is taken as the last child of the layout AppActivity set as content, so this
        // relies on AdsManager adding it after any other view.
        AdView banner = (AdView) layout.getChildAt(layout.getChildCount() - 1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(activity.getString(R.string.app_banner_id), banner.getAdUnitId());
        // In the ad classes here only loadAd sets a background, so a non-null background shows a
        // load was requested.
        assertNotNull(banner.getBackground());
    }

    @Test
    public void interstitialFollowsPlaceholderAfterThreeSeconds() {
        AdsManager ads = activity.adsManager;
        InterstitialAd first = ads.mInterstitialAd;
        assertNotNull(first);
        ads.showInterstitial();
        AlertDialog placeholder = (AlertDialog) ShadowDialog.getLatestDialog();
        // One millisecond short of the three-second delay, so the placeholder must still be up and
        // the held ad must not have been shown or replaced.
        idle(2999);
        assertTrue(placeholder.isShowing());
        assertSame(first, ads.mInterstitialAd);
        // This reaches exactly 3000 ms, so the placeholder closes, the ad is shown and dismissed,
        // and the reload posted on dismissal also answers within this same idle.
        idle(1);
        assertFalse(placeholder.isShowing());
        // Shown and dismissed, so a new interstitial was loaded.
        assertNotNull(ads.mInterstitialAd);
        assertNotSame(first, ads.mInterstitialAd);
    }

    @Test
    public void interstitialNotShownWhenPlaceholderClosedEarlyOrNoAdReady() {
        AdsManager ads = activity.adsManager;
        InterstitialAd first = ads.mInterstitialAd;
        ads.showInterstitial();
        // Closing the placeholder before the delay cancels the show: after the full three seconds
        // the same ad is still held, so it was neither shown nor replaced.
        ShadowDialog.getLatestDialog().dismiss();
        idle(3000);
        assertSame(first, ads.mInterstitialAd);

        ads.mInterstitialAd = null;
        // Clears the latest dialog so the null check below sees only what this second call opened.
        ShadowDialog.reset();
        // With no ad held, no placeholder opens, yet a load is asked for, since an ad is present
        // after the next idle.
        ads.showInterstitial();
        assertNull(ShadowDialog.getLatestDialog());
        idle(0);
        assertNotNull(ads.mInterstitialAd);
    }

    @Test
    public void rewardedVideoSendsRewardOnceToNativeSide() {
        AdsManager ads = activity.adsManager;
        assertTrue(ads.isRewardVideoLoaded());
        // Showing uses up the ad: isRewardVideoLoaded stays false until the reload posted on
        // dismissal is run by an idle.
        ads.showRewardVideo();
        assertFalse(ads.isRewardVideoLoaded());
        // Not ready again until the reload answers: nothing is sent.
        ads.showRewardVideo();
        List<String> sent = new ArrayList<>();
        // Each native message is logged as its name, a space and the JSON parameters, so a single
        // reward entry with reward 1 proves the second show sent nothing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidNDKHelper")) {
            sent.add(item.msg);
        }
        assertEquals(List.of("rewardedCallBack {\"reward\":1}"), sent);
        idle(0);
        assertTrue(ads.isRewardVideoLoaded());

        // An ad that fails to show is dropped and a new one is loaded.
        activity.finish();
        ads.showRewardVideo();
        assertFalse(ads.isRewardVideoLoaded());
        idle(0);
        assertTrue(ads.isRewardVideoLoaded());
    }

    @Test
    public void pushMessageIsRelayedAsLocalBroadcast() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals(LudoFMS.class.getName(),
                context.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        // create() runs only onCreate; the messaging callbacks are then called by hand rather than
        // delivered by FCM.
        LudoFMS service = Robolectric.buildService(LudoFMS.class).create().get();
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(LudoFMS.INTENT_RECEIVEDPUSHMESSAGE));

        Bundle gift = new Bundle();
        gift.putString(LudoFMS.KEY_COINAMOUNT, "25");
        // The gcm.n. keys fill the message's notification part, with gcm.n.e set to 1 marking the
        // bundle as a notification; the coin amount travels as a string data value.
        gift.putString("gcm.n.e", "1");
        gift.putString("gcm.n.title", "Gift");
        gift.putString("gcm.n.body", "25 coins for you");
        service.onMessageReceived(new RemoteMessage(gift));
        // A data-only message with no coin amount is still relayed, with 0 coins and empty title
        // and text, as the asserts below show.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("other", "x");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        Bundle bad = new Bundle();
        bad.putString(LudoFMS.KEY_COINAMOUNT, "lots");
        // A coin amount that is not a number makes onMessageReceived throw before anything is
        // broadcast, which is why only two intents arrive.
        assertThrows(NumberFormatException.class, () -> service.onMessageReceived(new RemoteMessage(bad)));
        // LocalBroadcastManager hands broadcasts to receivers through the main looper, so the list
        // fills only when this idle runs.
        idle(0);

        assertEquals(2, received.size());
        assertEquals(25, received.get(0).getIntExtra(LudoFMS.KEY_COINAMOUNT, -1));
        assertEquals("Gift", received.get(0).getStringExtra(LudoFMS.KEY_PUSHMESSAGETITLE));
        assertEquals("25 coins for you", received.get(0).getStringExtra(LudoFMS.KEY_PUSHMESSAGETEXT));
        assertEquals(0, received.get(1).getIntExtra(LudoFMS.KEY_COINAMOUNT, -1));
        assertEquals("", received.get(1).getStringExtra(LudoFMS.KEY_PUSHMESSAGETITLE));
        assertEquals("", received.get(1).getStringExtra(LudoFMS.KEY_PUSHMESSAGETEXT));

        service.onNewToken("t0k3n");
        // onNewToken logs under the fcm tag as "token: " followed by the token.
        assertEquals("token: t0k3n", ShadowLog.getLogsForTag("fcm").get(0).msg);
    }
}
