// Stand-in for the Facebook SDK (an ad and sign-in service).
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Empty here; the real call initializes the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
