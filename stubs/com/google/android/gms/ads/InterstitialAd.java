// Stand-in for the AdMob SDK (an ad service).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) adListener.onAdFailedToLoad(3); else adListener.onAdLoaded();
        });
    }

    /**
     * Fires opened then closed at once, with no ad ever displayed.
     */
    public void show() {
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
