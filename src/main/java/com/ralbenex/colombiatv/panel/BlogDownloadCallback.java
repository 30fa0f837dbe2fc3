/*
 * One callback, loadAll, with no arguments and no result.
 */
package com.ralbenex.colombiatv.panel;

public interface BlogDownloadCallback {
    void loadAll();
}
