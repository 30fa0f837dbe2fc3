// Stand-in for the StartApp SDK (an ad service).
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.StartAppAd;

public interface AdDisplayListener {

    void adDisplayed(StartAppAd ad);

    void adHidden(StartAppAd ad);

    void adClicked(StartAppAd ad);
}
