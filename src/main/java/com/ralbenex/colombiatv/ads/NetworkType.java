/*
 * Network names that configuration strings must match exactly through valueOf. DUMMY gets no
 * loader and no banner.
 */
package com.ralbenex.colombiatv.ads;

public enum NetworkType {
    ADMOB, STARTAPP, FACEBOOK, APPNEXT, DUMMY
}
