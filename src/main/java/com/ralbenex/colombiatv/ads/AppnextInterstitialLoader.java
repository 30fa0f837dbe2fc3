/*
 * Loads one Appnext interstitial, using the entry's ad unit id as the placement. It sets one SDK
 * callback per event and forwards each event to AdListener for the same entry: loaded, error as
 * failed, opened as showed, closed, and clicked. load must run before show, which uses the ad
 * object that load creates. The listener field must be set before any callback fires.
 */
package com.ralbenex.colombiatv.ads;

import android.app.Activity;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.ralbenex.colombiatv.panel.Interstitial;

public class AppnextInterstitialLoader extends AdLoader {

    private com.appnext.ads.interstitial.Interstitial interstitialAd;

    @Override
    public void load(Activity activity, final Interstitial interstitial) {
        interstitialAd = new com.appnext.ads.interstitial.Interstitial(activity, interstitial.getAdUnitId());
        interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                listener.onInterstitialLoaded(interstitial);
            }
        });
        interstitialAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                // The error text is dropped; only the failed state reaches the listener.
                listener.onInterstitialFailed(interstitial);
            }
        });
        interstitialAd.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                listener.onInterstitialShowed(interstitial);
            }
        });
        interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed(interstitial);
            }
        });
        interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onInterstitialClicked(interstitial);
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void show(Interstitial interstitial) {
        // Does not check that loading finished; BaseActivity calls this only for LOADED entries.
        interstitialAd.showAd();
    }
}
