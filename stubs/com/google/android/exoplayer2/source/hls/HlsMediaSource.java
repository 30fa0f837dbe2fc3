// Stand-in for ExoPlayer 2 (not served).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

public class HlsMediaSource {

    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;

    /**
     * Event handler and listener are ignored here.
     */
    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
