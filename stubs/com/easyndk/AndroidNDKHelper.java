// Stand-in for the bridge to the game's native cocos2d-x side, which is not here: that side is the
// log, so logcat shows each message the game gets, with its parameters.
package com.easyndk;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
    public static void SendMessageWithParameters(String methodName, JSONObject parameters) {
        Log.i("AndroidNDKHelper", methodName + " " + parameters);
    }
}
