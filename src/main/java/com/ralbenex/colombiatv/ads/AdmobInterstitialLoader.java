/*
 * Loads one AdMob interstitial for the entry's ad unit id. It maps the SDK's events onto
 * AdListener: loaded, failed, opened as showed, closed, and leaving the application as clicked.
 * load must run before show, because show uses the ad object that load creates. The listener field
 * must be set before the SDK calls back.
 */
package com.ralbenex.colombiatv.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralbenex.colombiatv.panel.Interstitial;

public class AdmobInterstitialLoader extends AdLoader {

    private InterstitialAd interstitialAd;

    @Override
    public void load(Activity activity, final Interstitial interstitial) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitial.getAdUnitId());
        // Every callback passes on the entry given to load, so BaseActivity updates that entry's
        // state.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onInterstitialLoaded(interstitial);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onInterstitialFailed(interstitial);
            }

            @Override
            public void onAdOpened() {
                listener.onInterstitialShowed(interstitial);
            }

            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed(interstitial);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onInterstitialClicked(interstitial);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show(Interstitial interstitial) {
        // Does not check that loading finished; BaseActivity calls this only for LOADED entries.
        interstitialAd.show();
    }
}
