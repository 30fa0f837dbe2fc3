// Stand-in for the StartApp SDK (an ad service).
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void onBackPressed(Context context) {
    }

    public void loadAd(String adTag, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adTag.isEmpty()) listener.onFailedToReceiveAd(this); else listener.onReceiveAd(this);
        });
    }

    /**
     * Fires displayed then hidden at once and returns true, though nothing appears.
     */
    public boolean showAd(AdDisplayListener listener) {
        listener.adDisplayed(this);
        listener.adHidden(this);
        return true;
    }
}
