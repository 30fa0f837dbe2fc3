// Stand-in for Facebook Audience Network (an ad service).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId) {
        super(context);
    }

    /**
     * Empty here; the real view requests an ad.
     */
    public void loadAd() {
    }
}
