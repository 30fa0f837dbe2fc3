// Stand-in for the Appnext SDK (an ad service).
package com.appnext.core.callbacks;

public interface OnAdClicked {

    void adClicked();
}
