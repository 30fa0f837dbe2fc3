package com.ralbenex.colombiatv.panel;

/**
 * An interstitial of the configuration: its id in the orders, network, ad unit id and state.
 */
public class Interstitial {

    /**
     * Matched against the ids in interstitialOrders. Every entry with a listed id is loaded.
     */
    private int id;
    private String networkType;
    /**
     * Passed to the network SDK as its ad unit or placement id.
     */
    private String adUnitId;
    // Gson keeps this default when the JSON has no state.
    private InterstitialState state = InterstitialState.INIT;

    public int getId() {
        return id;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public InterstitialState getState() {
        return state;
    }

    public void setState(InterstitialState state) {
        this.state = state;
    }
}
