/*
 * Holds getters only. Gson sets the private fields by reflection, so each field name must match a
 * JSON key. A missing key leaves the field null.
 */
package com.ralbenex.colombiatv.panel;

import java.util.List;

/**
 * The downloaded configuration. Gson fills it from the JSON of the configuration page.
 */
public class BlogEntity {

    private List<Channel> channels;
    private String playMode;
    private String bannerId;
    private String bannerType;
    private String userAgent;
    /**
     * The entries that the ids in interstitialOrders refer to by Interstitial.id.
     */
    private List<Interstitial> interstitials;
    /**
     * Each row lists interstitial ids in the order BaseActivity tries them, and a screen picks its
     * row by index. Example: rows [[1, 2], [3, 1]] with index 1 try id 3 first, then id 1.
     */
    private int[][] interstitialOrders;
    private String appId;
    private String imageUrl;

    public List<Channel> getChannels() {
        return channels;
    }

    public String getPlayMode() {
        return playMode;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public List<Interstitial> getInterstitials() {
        return interstitials;
    }

    public int[][] getInterstitialOrders() {
        return interstitialOrders;
    }

    public String getAppId() {
        return appId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
