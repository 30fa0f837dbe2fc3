// Stand-in for ExoPlayer 2 (not served).
package com.google.android.exoplayer2;

public class Timeline {

    public static class Window {
    }
}
