/*
 * Events by which each loader reports the load, failure, display, close, click and timeout of one
 * interstitial. BaseActivity turns each event into a state.
 */
package com.ralbenex.colombiatv.ads;

import com.ralbenex.colombiatv.panel.Interstitial;

public interface AdListener {

    void onReady();

    void onInterstitialShowed(Interstitial interstitial);

    void onInterstitialLoaded(Interstitial interstitial);

    void onInterstitialFailed(Interstitial interstitial);

    void onInterstitialClosed(Interstitial interstitial);

    void onInterstitialTimeout(Interstitial interstitial);

    void onInterstitialClicked(Interstitial interstitial);
}
