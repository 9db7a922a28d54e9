/*
 * Handles Firebase Cloud Messaging callbacks: logs each new registration token and turns every
 * incoming message into a local broadcast. The coin amount from the data payload and the title and
 * body from the notification payload go into an Intent with action INTENT_RECEIVEDPUSHMESSAGE.
 * Only receivers registered with LocalBroadcastManager in this app process get it.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class LudoFMS extends FirebaseMessagingService {
    public static final String KEY_COINAMOUNT = "coins";
    public static final String KEY_PUSHMESSAGETITLE = "KEY_PUSHMESSAGETITLE";
    public static final String KEY_PUSHMESSAGETEXT = "KEY_PUSHMESSAGETEXT";
    // Define the intent that will get picked up by a receiver.
    public static final String INTENT_RECEIVEDPUSHMESSAGE = "INTENT_RECEIVEDPUSHMESSAGE";

    @Override
    public void onNewToken(@NonNull String token) {
        // The token is only logged here, not sent anywhere.
        super.onNewToken(token);
        // Print the token in logcat
        Log.d("fcm", "token: " + token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Stays 0 when the data payload has no "coins" key; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException, which ends the handler before any
        // broadcast.
        int coinAmount = 0;
        if (remoteMessage.getData().size() > 0 && remoteMessage.getData().containsKey(KEY_COINAMOUNT)) {
            String amount = remoteMessage.getData().get(KEY_COINAMOUNT);
            if (amount != null) {
                coinAmount = Integer.parseInt(amount);
            }
        }

        // These stay empty for a data-only message; with a notification payload, getBody or
        // getTitle can return null, and that null is what gets put into the extras.
        String title = "";
        String message = "";
        if (remoteMessage.getNotification() != null) {
            message = remoteMessage.getNotification().getBody();
            title = remoteMessage.getNotification().getTitle();
        }
        // Sent even when no coins, title or text were found, so receivers must handle 0 and empty
        // values.
        Intent pushMessageIntent = new Intent(INTENT_RECEIVEDPUSHMESSAGE);
        pushMessageIntent.putExtra(KEY_COINAMOUNT, coinAmount);
        pushMessageIntent.putExtra(KEY_PUSHMESSAGETITLE, title);
        pushMessageIntent.putExtra(KEY_PUSHMESSAGETEXT, message);
        // Broadcast the intent
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushMessageIntent);
    }
}
