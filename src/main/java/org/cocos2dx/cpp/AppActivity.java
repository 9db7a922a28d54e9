/*
 * Builds the launcher screen: an empty RelativeLayout becomes the content view and is passed, with
 * the activity, to a new AdsManager held in adsManager.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * The launcher activity. The game's native side reaches the ads through adsManager.
 */
public class AppActivity extends Activity {
    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);
        adsManager = new AdsManager(this, layout);
    }
}
