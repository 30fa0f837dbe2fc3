/*
 * Robolectric tests that run the app end to end. Each test serves a copy of stubs/config.html,
 * edited by literal text replacements, from a local HttpServer at the host and port of
 * R.string.server_url. It then launches SplashActivity, waits for it to start MainActivity, and
 * checks views, interstitial states and the intents started. Waiting uses Phone.run, which
 * advances the main looper in 50 ms steps. The static SplashActivity.config is cleared before each
 * test, and the server is stopped after each.
 */
package com.ralbenex.colombiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.AdView;
import com.ralbenex.colombiatv.panel.Interstitial;
import com.ralbenex.colombiatv.panel.InterstitialState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void forgetConfig() {
        // The configuration is static, so without this one test's download would carry into the
        // next.
        SplashActivity.config = null;
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Stops at once so the port is free for the next test's serve.
            server.stop(0);
        }
    }

    /**
     * Takes pairs of text to find and text to put in its place. Example: serve("\"playMode\":
     * \"Y\"", "\"playMode\": \"N\"") serves the stub with play mode N.
     */
    private void serve(String... replacements) throws Exception {
        String page = Files.readString(Paths.get("stubs/config.html"));
        for (int i = 0; i < replacements.length; i += 2) {
            // Fails when the stub no longer contains a search text, rather than serving an
            // unedited page.
            assertTrue(page.contains(replacements[i]));
            // String.replace changes every occurrence, not only the first.
            page = page.replace(replacements[i], replacements[i + 1]);
        }
        // The Content-Length sent below is the byte count, not the character count.
        byte[] body = page.getBytes();
        Uri url = Uri.parse(context.getString(R.string.server_url));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        // Every path gets the same page with status 200.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // 200 steps of 50 ms give each wait about 10 s of looper time.
        assertTrue(Phone.run(condition, 200));
    }

    private SplashActivity launch() {
        // The package's launcher intent, so the test starts at the same activity a user would.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static Intent mainIntent(SplashActivity splash) throws Exception {
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private MainActivity startMain(String... replacements) throws Exception {
        serve(replacements);
        // MainActivity is built from the intent the splash started, so it gets whatever the splash
        // put in it.
        return Robolectric.buildActivity(MainActivity.class, mainIntent(launch())).setup().get();
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerViewAllChannels);
    }

    private static Intent tap(MainActivity main, int row) throws Exception {
        // Rows are bound during layout on the looper, so the test waits until the row's holder
        // exists.
        waitFor(() -> list(main).findViewHolderForAdapterPosition(row) != null);
        list(main).findViewHolderForAdapterPosition(row).itemView.performClick();
        // Null when the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startDownloadsKeepsAndSavesTheConfiguration() throws Exception {
        // The served page, edited here, must reach both the static splash configuration and the
        // one MainActivity reads back.
        MainActivity main = startMain("[[1, 2, 3, 4], [3, 1], [2, 4]]", "[]");
        assertEquals("Canal Uno", SplashActivity.config.getChannels().get(0).getName());
        assertEquals("ColombiaTV", main.config.getUserAgent());
    }

    @Test
    public void failedDownloadOrOfflineGoesStraightToAnEmptyChannelList() throws Exception {
        // No server is started, so this first launch must still reach MainActivity after the
        // download fails.
        mainIntent(launch());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent(launch())).setup().get();
        ((EditText) main.findViewById(R.id.etSearch)).setText("canal");
        // With no configuration, no adapter is set, and typing a search must not change that.
        assertNull(list(main).getAdapter());
    }

    @Test
    public void crossPromotionOpensTheMarketAndItsCloseButtonLoadsTheAds() throws Exception {
        // A non-empty appId makes the splash show the cross promotion instead of the loading view.
        serve("\"appId\": \"\"", "\"appId\": \"com.example.other\"");
        SplashActivity splash = launch();
        View promotion = splash.findViewById(R.id.frameCrossPromotion);
        View loading = splash.findViewById(R.id.relativeLayoutLoading);
        waitFor(() -> promotion.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.getVisibility());

        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(splash).getNextStartedActivity().getData());
        // Opening the market leaves the first interstitial at INIT, so ads do not load while the
        // promotion shows.
        assertEquals(InterstitialState.INIT, SplashActivity.config.getInterstitials().get(0).getState());

        // Closing the promotion brings back the loading view and must still lead to MainActivity.
        splash.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(View.GONE, promotion.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        mainIntent(splash);
    }

    @Test
    public void splashShowsTheFirstLoadedInterstitialInOrderAfterTheWait() throws Exception {
        // Edits: the admob-1 unit is emptied so it fails, APPNEXT becomes the unknown network
        // OTHER, and id 9, which has no entry, is added to the first row.
        serve("\"admob-1\"", "\"\"", "\"APPNEXT\"", "\"OTHER\"", "3, 4]", "3, 4, 9]");
        long start = System.currentTimeMillis();
        mainIntent(launch());

        // The splash waits at least 2 s before moving on.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // Expected states: entry 0 failed; entry 1, the first loaded in row order, was shown and
        // closed; entry 2 loaded but was not shown; entry 3 stays at INIT because its network is
        // unknown.
        InterstitialState[] states = {InterstitialState.FAILED, InterstitialState.CLOSED, InterstitialState.LOADED, InterstitialState.INIT};
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], SplashActivity.config.getInterstitials().get(i).getState());
        }
    }

    @Test
    public void splashGoesToMainWhenEveryInterstitialFails() throws Exception {
        // The first row keeps only id 1, and its unit is emptied so it fails; the splash must
        // still go on to MainActivity.
        serve("[[1, 2, 3, 4]", "[[1]", "\"admob-1\"", "\"\"");
        mainIntent(launch());
    }

    @Test
    public void channelListHasOneColumnInPortraitAndTwoInLandscape() throws Exception {
        MainActivity main = startMain();
        // The stub configuration has 4 channels.
        assertEquals(4, list(main).getAdapter().getItemCount());
        assertEquals(1, ((GridLayoutManager) list(main).getLayoutManager()).getSpanCount());

        // Adds the landscape qualifier, which applies to activities built after this line.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity landscape = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        assertEquals(2, ((GridLayoutManager) list(landscape).getLayoutManager()).getSpanCount());
    }

    @Test
    public void searchNarrowsTheListAndATapPlaysTheShownChannel() throws Exception {
        MainActivity main = startMain();
        ((EditText) main.findViewById(R.id.etSearch)).setText("DOS");
        // The filter publishes through the looper, so the count is awaited rather than read at
        // once.
        waitFor(() -> list(main).getAdapter().getItemCount() == 1);

        Intent play = tap(main, 0);
        assertEquals(PlayFileActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://localhost:8000/canal-dos.m3u8", play.getStringExtra("url"));
    }

    @Test
    public void tapDoesNothingUnlessPlayModeIsY() throws Exception {
        // With play mode N, tapping a row starts no activity.
        assertNull(tap(startMain("\"playMode\": \"Y\"", "\"playMode\": \"N\""), 0));
    }

    @Test
    public void ratePromptShowsUntilRateIsChosen() throws Exception {
        MainActivity main = startMain();
        // The rate prompt appears when MainActivity starts.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs what the click posted to the looper before the dialog and started intents are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        // Declining opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // After declining, the next start shows a new prompt.
        assertTrue(second != first);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.ralbenex.colombiatv"), shadowOf(main).getNextStartedActivity().getData());

        // After rate was chosen, a third start shows no new dialog, so the latest dialog is still
        // the second one.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        assertTrue(second == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loadedInterstitialIsShownBeforeTheChannelPlaysAndLoadsAgain() throws Exception {
        MainActivity main = startMain();
        // Order [3, 1]: Facebook first.
        Interstitial facebook = main.config.getInterstitials().get(2);
        // The tap below shows an ad only when one is LOADED.
        waitFor(() -> facebook.getState() == InterstitialState.LOADED);

        Intent play = tap(main, 0);
        // The ad is shown and closed before the player intent is returned.
        assertEquals(InterstitialState.CLOSED, facebook.getState());
        assertEquals("http://localhost:8000/canal-uno.m3u8", play.getStringExtra("url"));
        // After closing, the same entry loads again for the next tap.
        waitFor(() -> facebook.getState() == InterstitialState.LOADED);
    }

    @Test
    public void playerPlaysTheUrlAsHlsAfterEachStopAndReleasesOnBack() throws Exception {
        // The pause, stop, start and resume cycle checks that playback is set up again after a
        // stop.
        PlayFileActivity player = Robolectric.buildActivity(PlayFileActivity.class, tap(startMain(), 1)).setup().pause().stop().start().resume().get();
        SimpleExoPlayer exoPlayer = player.playerView.getPlayer();
        HlsMediaSource source = exoPlayer.mediaSource;
        assertEquals(Uri.parse("http://localhost:8000/canal-dos.m3u8"), source.uri);
        // The configuration's user agent reaches the HTTP data source.
        assertEquals("ColombiaTV", ((DefaultDataSourceFactory) source.dataSourceFactory).userAgent);
        assertTrue(exoPlayer.getPlayWhenReady() && !exoPlayer.released);
        player.onBackPressed();
        assertTrue(exoPlayer.released && player.isFinishing());

        // Without a url extra, the player shows the error toast and stays open.
        PlayFileActivity noUrl = Robolectric.buildActivity(PlayFileActivity.class).setup().get();
        assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(noUrl.isFinishing());
    }

    @Test
    public void bannerOfTheConfiguredNetworkLandsInFrameLayoutAd() throws Exception {
        // The stub's banner type puts an AdMob banner with unit banner-1 as the first child of
        // adContainer.
        assertEquals("banner-1", ((AdView) startMain().adContainer.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void backOnTheChannelListFinishesIt() throws Exception {
        MainActivity main = startMain();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
