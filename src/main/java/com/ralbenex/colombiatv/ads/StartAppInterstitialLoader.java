/*
 * Loads one StartApp interstitial. Unlike the other loaders, it gets its events in two stages. The
 * listener given to loadAd reports only loaded or failed. Showed, closed and clicked come from the
 * display listener that show attaches, so those states change only after show is called. load must
 * run before show.
 */
package com.ralbenex.colombiatv.ads;

import android.app.Activity;

import com.ralbenex.colombiatv.panel.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppInterstitialLoader extends AdLoader {

    private StartAppAd startAppAd;

    @Override
    public void load(Activity activity, final Interstitial interstitial) {
        startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(interstitial.getAdUnitId(), new AdEventListener() {
            @Override
            public void onReceiveAd(StartAppAd ad) {
                listener.onInterstitialLoaded(interstitial);
            }

            @Override
            public void onFailedToReceiveAd(StartAppAd ad) {
                listener.onInterstitialFailed(interstitial);
            }
        });
    }

    @Override
    public void show(final Interstitial interstitial) {
        // The display listener is built on each show, so every display reports against the entry
        // passed in here.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adDisplayed(StartAppAd ad) {
                listener.onInterstitialShowed(interstitial);
            }

            @Override
            public void adHidden(StartAppAd ad) {
                listener.onInterstitialClosed(interstitial);
            }

            @Override
            public void adClicked(StartAppAd ad) {
                listener.onInterstitialClicked(interstitial);
            }
        });
    }
}
