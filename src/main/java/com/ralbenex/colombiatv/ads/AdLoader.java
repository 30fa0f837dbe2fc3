package com.ralbenex.colombiatv.ads;

import android.app.Activity;

import com.ralbenex.colombiatv.panel.Interstitial;

/**
 * Loads and shows one interstitial through its network's SDK, reporting to listener.
 */
public abstract class AdLoader {

    /**
     * Must be set before load, since every SDK callback reports through it.
     */
    public AdListener listener;

    public abstract void load(Activity activity, Interstitial interstitial);

    public abstract void show(Interstitial interstitial);
}
