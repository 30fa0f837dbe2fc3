/*
 * Reads the saved JSON configuration back through PreferencesUtil and Gson, takes one row of
 * interstitial ids, and starts a network-specific loader for each matching interstitial. The
 * loaders report back through the AdListener methods here, which only set the interstitial's
 * state. shouldShowInterstitial and showInterstitial then pick the first entry in row order whose
 * state is LOADED. setup calls Activity.onCreate itself, so a subclass calls it where it would
 * call super.onCreate. adContainer must be set before showBanner runs.
 */
package com.ralbenex.colombiatv;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.appnext.banners.BannerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.startapp.android.publish.ads.banner.Banner;
import com.ralbenex.colombiatv.ads.AdListener;
import com.ralbenex.colombiatv.ads.AdLoader;
import com.ralbenex.colombiatv.ads.AdmobInterstitialLoader;
import com.ralbenex.colombiatv.ads.AppnextInterstitialLoader;
import com.ralbenex.colombiatv.ads.FacebookInterstitialLoader;
import com.ralbenex.colombiatv.ads.NetworkType;
import com.ralbenex.colombiatv.ads.StartAppInterstitialLoader;
import com.ralbenex.colombiatv.panel.BlogEntity;
import com.ralbenex.colombiatv.panel.Interstitial;
import com.ralbenex.colombiatv.panel.InterstitialState;
import com.ralbenex.colombiatv.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the screens after the splash. It reads back the configuration that SplashActivity
 * saved, loads the interstitials of the screen's order and shows banners.
 */
public class BaseActivity extends Activity implements AdListener {

    /**
     * Stays null when nothing is stored under "preferences", because Gson returns null for null
     * JSON.
     */
    protected BlogEntity config;
    protected ViewGroup adContainer;

    /**
     * Entries of the chosen row, in row order. An id listed twice adds the same entry twice and
     * loads it twice.
     */
    private final List<Interstitial> interstitials = new ArrayList<Interstitial>();
    /**
     * Keyed by the Interstitial object, which has no equals of its own, so keys are by identity. A
     * second load of one entry replaces its loader here.
     */
    private final Map<Interstitial,AdLoader> loaders = new HashMap<Interstitial,AdLoader>();

    /**
     * An order index past the orders falls back to 0. No configuration or no orders: no ads.
     */
    protected void setup(Bundle savedInstanceState, int layoutId, int orderIndex) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, and before any use of config by a subclass.
        config = new Gson().fromJson(PreferencesUtil.read(this, "preferences"), BlogEntity.class);
        if(config == null || config.getInterstitialOrders() == null || config.getInterstitialOrders().length == 0)
            return;
        // Example: with 3 rows, index 5 uses row 0. A negative index is not caught here.
        if(orderIndex >= config.getInterstitialOrders().length)
            orderIndex = 0;

        // The outer loop is over the row, so row order decides which loaded ad shows first. An id
        // with no matching entry adds nothing.
        for(int id : config.getInterstitialOrders()[orderIndex]){
            for(Interstitial inter : config.getInterstitials()){
                if(inter.getId() == id){
                    interstitials.add(inter);
                    // Loading starts at once, so callbacks may arrive before the subclass finishes
                    // its own onCreate.
                    loadInterstitial(inter);
                }
            }
        }
    }

    protected void loadInterstitial(Interstitial inter){
        AdLoader loader;
        try{
            // valueOf needs the exact constant name. DUMMY reaches the default branch and gets no
            // loader, so its entry stays INIT and is never shown.
            switch(NetworkType.valueOf(inter.getNetworkType())){
                case ADMOB:
                    loader = new AdmobInterstitialLoader();
                    break;
                case STARTAPP:
                    loader = new StartAppInterstitialLoader();
                    break;
                case FACEBOOK:
                    loader = new FacebookInterstitialLoader();
                    break;
                case APPNEXT:
                    loader = new AppnextInterstitialLoader();
                    break;
                default:
                    return;
            }
        }catch(IllegalArgumentException ilx){
            // Entries of an unknown network are skipped.
            return;
        }
        // Set before load so the loader has a listener when the SDK reports back.
        loader.listener = this;
        // Stored before loading so that showInterstitial can find the loader as soon as the state
        // becomes LOADED.
        loaders.put(inter, loader);
        loader.load(this, inter);
    }

    /**
     * True when at least one entry of the row is currently LOADED. A shown ad moves on to SHOWED
     * or CLOSED, so it no longer counts.
     */
    protected boolean shouldShowInterstitial(){
        return firstLoaded() != null;
    }

    /**
     * Shows at most one ad, the earliest LOADED in row order. Its later state comes from the SDK
     * callbacks.
     */
    protected void showInterstitial(){
        Interstitial inter = firstLoaded();
        if(inter != null)
            loaders.get(inter).show(inter);
    }

    private Interstitial firstLoaded(){
        for(Interstitial inter : interstitials){
            if(inter.getState().equals(InterstitialState.LOADED))
                return inter;
        }
        return null;
    }

    /**
     * bannerType names a NetworkType. An unknown name throws.
     */
    protected void showBanner(String bannerId, String bannerType){
        // DUMMY has no case, so nothing is added. adContainer must already be set.
        switch(NetworkType.valueOf(bannerType)){
            case ADMOB:
                AdView admobBanner = new AdView(this);
                admobBanner.setAdUnitId(bannerId);
                adContainer.addView(admobBanner);
                admobBanner.loadAd(new AdRequest.Builder().build());
                break;
            case FACEBOOK:
                com.facebook.ads.AdView facebookBanner = new com.facebook.ads.AdView(this, bannerId);
                adContainer.addView(facebookBanner);
                facebookBanner.loadAd();
                break;
            case STARTAPP:
                // The StartApp banner takes no bannerId.
                adContainer.addView(new Banner(this));
                break;
            case APPNEXT:
                BannerView appnextBanner = new BannerView(this);
                appnextBanner.setPlacementId(bannerId);
                adContainer.addView(appnextBanner);
                appnextBanner.loadAd();
                break;
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onInterstitialShowed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.SHOWED);
    }

    @Override
    public void onInterstitialLoaded(Interstitial interstitial) {
        interstitial.setState(InterstitialState.LOADED);
    }

    @Override
    public void onInterstitialFailed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.FAILED);
    }

    @Override
    public void onInterstitialClosed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.CLOSED);
    }

    @Override
    public void onInterstitialTimeout(Interstitial interstitial) {
        // A timeout puts the entry back to INIT, so it is no longer offered for showing.
        interstitial.setState(InterstitialState.INIT);
    }

    @Override
    public void onInterstitialClicked(Interstitial interstitial) {
        // A click or leaving the app is recorded as OPENED.
        interstitial.setState(InterstitialState.OPENED);
    }
}
