// Stand-in for the Google Mobile Ads SDK, which is not served here; only what AdsManager calls.
// The banner is a plain box of its ad size, one solid colour, shown once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Ignores the request and paints a solid colour, unlike the SDK, which fetches and shows a
     * real ad.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
    }
}
