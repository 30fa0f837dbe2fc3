// Stand-in for the Facebook SDK (an ad and sign-in service).
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Empty here; the real call logs an app activation event.
     */
    public static void activateApp(Context context) {
    }
}
