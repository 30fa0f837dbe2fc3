// Stand-in for the Appnext SDK (an ad service).
package com.appnext.banners;

import android.content.Context;
import android.view.View;

public class BannerView extends View {

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    /**
     * Does nothing here; the real banner fetches and shows an ad.
     */
    public void loadAd() {
    }
}
