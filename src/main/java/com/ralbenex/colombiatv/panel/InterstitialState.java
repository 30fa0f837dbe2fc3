/*
 * States that BaseActivity sets from AdListener callbacks. Only LOADED makes an interstitial
 * eligible to be shown.
 */
package com.ralbenex.colombiatv.panel;

public enum InterstitialState {
    INIT("Init"),
    LOADED("Loaded"),
    FAILED("Failed"),
    SHOWED("Showed"),
    CLOSED("Closed"),
    OPENED("Opened");

    private final String label;

    InterstitialState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
