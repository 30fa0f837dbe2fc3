// Stand-in for ExoPlayer 2 (not served).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

public class SimpleExoPlayer {

    public HlsMediaSource mediaSource;
    public boolean released;
    private boolean playWhenReady;

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Only stores the source; nothing is loaded or played.
     */
    public void prepare(HlsMediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void release() {
        released = true;
    }
}
