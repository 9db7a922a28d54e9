/*
 * Runs after the placeholder delay: if the dialog is still showing, shows the held interstitial
 * when one exists, then dismisses the dialog.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;

class InterstitialDismissTask implements Runnable {
    final AdsManager manager;
    final AlertDialog dialog;

    InterstitialDismissTask(AdsManager manager, AlertDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // If the dialog was already closed before the delay ended, no ad is shown.
        if (dialog != null && dialog.isShowing()) {
            if (manager.mInterstitialAd != null) {
                manager.mInterstitialAd.show(manager.activityObj);
            }
            dialog.dismiss();
        }
    }
}
