/*
 * Loads one Facebook Audience Network interstitial for the entry's ad unit id and forwards its
 * events to AdListener: loaded, error as failed, displayed as showed, dismissed as closed, and
 * clicked. load must run before show, which uses the ad object that load creates. The listener
 * field must be set before the SDK calls back.
 */
package com.ralbenex.colombiatv.ads;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ralbenex.colombiatv.panel.Interstitial;

public class FacebookInterstitialLoader extends AdLoader {

    private InterstitialAd interstitialAd;

    @Override
    public void load(Activity activity, final Interstitial interstitial) {
        interstitialAd = new InterstitialAd(activity, interstitial.getAdUnitId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                listener.onInterstitialLoaded(interstitial);
            }

            @Override
            public void onError(InterstitialAd ad, String error) {
                // The error text is dropped; only the failed state reaches the listener.
                listener.onInterstitialFailed(interstitial);
            }

            @Override
            public void onInterstitialDisplayed(InterstitialAd ad) {
                listener.onInterstitialShowed(interstitial);
            }

            @Override
            public void onInterstitialDismissed(InterstitialAd ad) {
                listener.onInterstitialClosed(interstitial);
            }

            @Override
            public void onAdClicked(InterstitialAd ad) {
                listener.onInterstitialClicked(interstitial);
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void show(Interstitial interstitial) {
        // Does not check that loading finished; BaseActivity calls this only for LOADED entries.
        interstitialAd.show();
    }
}
