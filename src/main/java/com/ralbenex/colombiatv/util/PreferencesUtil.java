/*
 * Stores and reads strings in one private SharedPreferences file, and checks connectivity. save
 * uses apply, which updates the in-memory values at once and writes to disk later, so a read right
 * after a save already sees the new value. read gives null for a key that was never saved.
 */
package com.ralbenex.colombiatv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PreferencesUtil {

    private static final String NAME = "colombiatv";

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String read(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network, or when the active one is not connected.
        return info != null && info.isConnected();
    }
}
