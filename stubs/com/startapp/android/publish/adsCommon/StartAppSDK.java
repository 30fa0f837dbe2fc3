// Stand-in for the StartApp SDK (an ad service).
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {

    /**
     * Empty here; the real call initializes the SDK.
     */
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
