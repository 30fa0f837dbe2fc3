// Stand-in for Facebook Audience Network (an ad service).
package com.facebook.ads;

public interface InterstitialAdListener {

    void onAdLoaded(InterstitialAd ad);

    void onError(InterstitialAd ad, String error);

    void onInterstitialDisplayed(InterstitialAd ad);

    void onInterstitialDismissed(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);
}
