/*
 * Plays, full screen, the HLS stream whose URL arrives in the "url" intent extra. onCreate sets up
 * the window, the banner and a data source factory that reports transfers to a bandwidth meter.
 * The player itself is built in onResume through startPlayback and released in onPause or onStop
 * depending on API level. It is therefore rebuilt on each return to the foreground, using the
 * saved play-when-ready flag.
 */
package com.ralbenex.colombiatv;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

public class PlayFileActivity extends BaseActivity {

    SimpleExoPlayerView playerView;
    private SimpleExoPlayer player;
    private BandwidthMeter bandwidthMeter;

    /**
     * Whether playback starts as soon as media is ready; true at creation, and afterwards copied
     * from the player on each release.
     */
    private boolean playWhenReady;

    private DefaultTrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;


    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so these calls come before
        // setup and setContentView. Fullscreen hides the status bar, and the screen is kept awake
        // while playing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.setup(savedInstanceState, R.layout.activity_play, 2);
        setContentView(R.layout.activity_play);
        playerView = findViewById(R.id.videoview);
        playerView.requestFocus();

        adContainer = findViewById(R.id.frameLayoutAd);
        if(adContainer!=null){
            try{
                this.showBanner(config.getBannerId(), config.getBannerType());
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // The same bandwidth meter is the transfer listener here and the input to the adaptive
        // track selector in startPlayback, so measured throughput drives which quality is chosen.
        // Requests use the user agent from the splash configuration.
        dataSourceFactory = new DefaultDataSourceFactory(this, SplashActivity.config.getUserAgent(), (TransferListener)bandwidthMeter);
    }

    public void startPlayback(){
        // A missing extra gives null, and Uri.parse then throws; onResume catches that and shows
        // the error toast.
        String streamUrl = getIntent().getStringExtra("url");

        // A new selector is made for every player, since releasePlayer drops the previous one.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        playerView.setPlayer(player);

        player.setPlayWhenReady(playWhenReady);

        // The URL is always treated as an HLS playlist; the Handler is bound to the calling main
        // thread and no event listener is attached.
        HlsMediaSource videoSource = new HlsMediaSource(Uri.parse(streamUrl),
                dataSourceFactory, new Handler(), null);

        // prepare starts loading; with play-when-ready set, playback begins once enough is
        // buffered.
        player.prepare(videoSource);
    }

    private void releasePlayer() {
        if (player != null) {
            // The current play-when-ready value is kept before release so that the player that
            // onResume rebuilds resumes the same way.
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 a paused activity is not visible, so the player is released here. From API
        // 24 on, multi-window can keep a paused activity visible, so release waits for onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is built here, after onCreate and after each release. Any failure to build or
        // prepare it only shows a short error toast. The activity stays open.
        if (player != null)
            return;
        try {
            this.startPlayback();
        }catch(Exception e){
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first. Releasing here means the later onPause
        // or onStop finds player null and does nothing.
        this.releasePlayer();
    }
}
