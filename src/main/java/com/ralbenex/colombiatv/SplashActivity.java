/*
 * Downloads the app configuration, then shows one interstitial before opening MainActivity.
 * onCreate starts ConfigTask, which fetches a page, takes the JSON after its "#JSON#" marker and
 * stores the parsed result in the static config that the other screens read. onConfigLoaded then
 * does one of three things: it shows a cross-promotion whose close button calls loadAll, calls
 * loadAll directly when online, or goes straight on. loadAll orders the interstitials and starts
 * every load, and the first successful load starts a 2-second WaitTask. After the wait the first
 * loaded entry in configured order is shown; closing it, every entry failing, or nothing being
 * loaded leads to MainActivity.
 */
package com.ralbenex.colombiatv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.ralbenex.colombiatv.ads.AdListener;
import com.ralbenex.colombiatv.ads.AdLoader;
import com.ralbenex.colombiatv.ads.AdmobInterstitialLoader;
import com.ralbenex.colombiatv.ads.AppnextInterstitialLoader;
import com.ralbenex.colombiatv.ads.FacebookInterstitialLoader;
import com.ralbenex.colombiatv.ads.NetworkType;
import com.ralbenex.colombiatv.ads.StartAppInterstitialLoader;
import com.ralbenex.colombiatv.util.PreferencesUtil;
import com.ralbenex.colombiatv.panel.BlogDownloadCallback;
import com.ralbenex.colombiatv.panel.BlogEntity;
import com.ralbenex.colombiatv.panel.Interstitial;
import com.ralbenex.colombiatv.panel.InterstitialState;

import org.jsoup.Jsoup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity implements AdListener, BlogDownloadCallback {

    /**
     * Parsed configuration, written by ConfigTask on its background thread and read by
     * MainActivity and PlayFileActivity; null when download or parsing failed.
     */
    static BlogEntity config;
    /**
     * Interstitials by id, rebuilt together with the list on each buildInterstitialOrder call.
     */
    private Map<Integer,Interstitial> interstitialMap;
    /**
     * Interstitials in display order. The ad callbacks change their state in place, and
     * showFirstLoaded and onInterstitialFailed read it.
     */
    private List<Interstitial> interstitials;
    private RelativeLayout loadingLayout;

    /**
     * Milliseconds between the first successful load and choosing which ad to show, so entries
     * earlier in the order can still finish loading.
     */
    private static final Integer waitMillis = 2000;
    private static final Integer startIndex = 0;

    /**
     * One loader per network. A second interstitial of the same network replaces the field, so
     * showFirstLoaded shows through the latest loader of that network.
     */
    private AdLoader admobLoader;
    private AdLoader facebookLoader;
    private AdLoader startAppLoader;
    private AdLoader appnextLoader;

    public BlogDownloadCallback blogCallback = null;
    public AdListener adListener = null;

    /**
     * Makes only the first onInterstitialLoaded start the wait; later loads only update state.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The ad SDKs are initialized before the window is set up, and the StartApp splash ad is
        // turned off.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        // Window features must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        adListener = this;
        blogCallback = this;
        loadingLayout = findViewById(R.id.relativeLayoutLoading);

        // If the task cannot be started, the splash is skipped and MainActivity opens without a
        // configuration.
        try{
            ConfigTask cft =  new ConfigTask();
            cft.callback = this;
            cft.execute(new String[]{getString(R.string.server_url)});
        }catch(Exception ex){
            ex.printStackTrace();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    public void loadAll(){
        // Always starts from the first configured order.
        buildInterstitialOrder(startIndex);

        // Every entry starts loading at once; results come back through the AdListener callbacks
        // in any order.
        for(Interstitial inter : interstitials){
            loadInterstitial(inter);
        }
    }

    /**
     * Rebuilds the list each call. An index past the configured orders falls back to order 0. With
     * no orders at all, indexing order 0 throws; that and any other error, such as a missing
     * configuration, go straight to MainActivity. Missing ids are skipped.
     */
    private void buildInterstitialOrder(int startIndex) {
        this.interstitialMap = new HashMap<Integer,Interstitial>();
        this.interstitials = new ArrayList<Interstitial>();

        try {
            for(Interstitial inter : config.getInterstitials()){
                this.interstitialMap.put(inter.getId(), inter);
            }

            if(startIndex >= config.getInterstitialOrders().length)
                startIndex = 0;

            int[] startOrder = config.getInterstitialOrders()[startIndex];

            // Ids are taken in the order's sequence: for order [4, 2, 9] with only ids 2 and 4
            // configured, the list becomes [4, 2]. A repeated id adds the same object twice.
            for(Integer index : startOrder){
                if(this.interstitialMap.containsKey(index))
                    this.interstitials.add(this.interstitialMap.get(index));
            }

        }catch(IndexOutOfBoundsException ex){
            Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
            goToMain();
        }catch(Exception ex){
            ex.printStackTrace();
            goToMain();
        }
    }

    protected void loadInterstitial(Interstitial inter){
        NetworkType network = null;

        // A network name that is not a NetworkType constant maps to DUMMY, which the default
        // branch ignores, so that entry is never loaded and gets no callback from here.
        try{
            network = NetworkType.valueOf(inter.getNetworkType());
        }catch(IllegalArgumentException ilx){
            network = NetworkType.DUMMY;
        }

        Log.d("SPLASH_ACTIVITY", "Loading " + inter.getNetworkType() + " - "+inter.getState().getLabel());

        // Each load creates a new loader with this activity as listener, so load, show and close
        // events come back to the callbacks below.
        switch(network){
            case ADMOB:
                this.admobLoader = new AdmobInterstitialLoader();
                this.admobLoader.listener = this;
                this.admobLoader.load(this, inter);
                break;
            case STARTAPP:
                this.startAppLoader = new StartAppInterstitialLoader();
                this.startAppLoader.listener = this;
                this.startAppLoader.load(this, inter);
                break;
            case FACEBOOK:
                this.facebookLoader = new FacebookInterstitialLoader();
                this.facebookLoader.listener = this;
                this.facebookLoader.load(this, inter);
                break;
            case APPNEXT:
                this.appnextLoader = new AppnextInterstitialLoader();
                this.appnextLoader.listener = this;
                this.appnextLoader.load(this, inter);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the UI thread after the wait. It walks the list in configured order and shows only
     * the first LOADED entry through its network's loader, leaving later loaded ones unused. For
     * example, with order [4, 2] where 4 failed and 2 loaded, ad 2 is shown. If none is loaded,
     * MainActivity opens at once.
     */
    protected void showFirstLoaded(){

        Log.d("SPLASH_ACTIVITY", "Showing Interstitial! :)");

        for(Interstitial inter : this.interstitials){

            if(inter.getState().equals(InterstitialState.LOADED)){
                NetworkType network = NetworkType.valueOf(inter.getNetworkType());

                switch(network){
                    case ADMOB:
                        admobLoader.show(inter);
                        break;
                    case STARTAPP:
                        startAppLoader.show(inter);
                        break;
                    case FACEBOOK:
                        facebookLoader.show(inter);
                        break;
                    case APPNEXT:
                        appnextLoader.show(inter);
                        break;
                    default:
                        break;
                }

                // Only one ad is shown; the flow continues in onInterstitialClosed.
                return;
            }
        }

        Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
        goToMain();

    }

    @Override
    public void onReady() {

    }

    /**
     * Nothing navigates here; MainActivity opens only when the ad is closed.
     */
    @Override
    public void onInterstitialShowed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.SHOWED);
        this.replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Showed - INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - "+interstitial.getState().getLabel());
    }

    @Override
    public void onInterstitialLoaded(Interstitial interstitial) {
        interstitial.setState(InterstitialState.LOADED);
        this.replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Loaded - INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - "+interstitial.getState().getLabel());

        // Example: if ad A loads at 1 s and ad B at 1.5 s, the single wait runs from 1 s to 3 s,
        // and then both are candidates.
        if(firstLoad){
            firstLoad = false;
            new WaitTask().execute(new Integer[]{waitMillis});

        }
    }

    @Override
    public void onInterstitialFailed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.FAILED);
        this.replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Failed - INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - "+interstitial.getState().getLabel());
        // Only a load starts the wait, so when every entry failed, go on now.
        for(Interstitial inter : this.interstitials){
            if(!inter.getState().equals(InterstitialState.FAILED))
                return;
        }
        this.goToMain();
    }

    @Override
    public void onInterstitialClosed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.CLOSED);
        this.replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Closed - INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - "+interstitial.getState().getLabel());
        // Closing the shown ad ends the splash.
        this.goToMain();
    }

    /**
     * A timeout puts the entry back to INIT, so it counts neither as loaded for showFirstLoaded
     * nor as failed for the all-failed check.
     */
    @Override
    public void onInterstitialTimeout(Interstitial interstitial) {
        interstitial.setState(InterstitialState.INIT);
        this.replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial OutTime - INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - "+interstitial.getState().getLabel());
    }

    @Override
    public void onInterstitialClicked(Interstitial interstitial) {
        // OPENED is not LOADED, so a clicked entry is no longer a candidate for showFirstLoaded.
        interstitial.setState(InterstitialState.OPENED);
        this.replaceInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Clicked - INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - "+interstitial.getState().getLabel());
    }

    /**
     * Writes the entry back at the slot indexOf finds, matching by equals; the new state has
     * already been set on the object itself, and the list order is unchanged.
     */
    private void replaceInterstitial(Interstitial inter){
            int indexToReplace = this.interstitials.indexOf(inter);
            this.interstitials.set(indexToReplace, inter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * finish removes the splash, so pressing back in MainActivity does not return here.
     */
    private void goToMain(){
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Raw AsyncTask: fetchConfig runs on a background thread, and onConfigLoaded receives its
     * result on the UI thread.
     */
    class ConfigTask extends AsyncTask
    {
        /**
         * Set by onCreate to the activity before execute; used to start loadAll.
         */
        private BlogDownloadCallback callback;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchConfig((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            onConfigLoaded((BlogEntity)object);
        }

        protected BlogEntity fetchConfig(String... urls){
            // Any failure is logged and yields null: a network error, the 10-second timeout, a
            // page without the marker, or JSON that does not match BlogEntity. Only the text
            // between the first and second marker is used, so "x#JSON#{...}#JSON#y" gives "{...}".
            try {
                // The configuration JSON follows the #JSON# marker in the downloaded page
                String json = Jsoup.connect(urls[0]).data("query", "JavaScript").userAgent("Chrome").ignoreContentType(true).timeout(10000).get().text().split("#JSON#")[1];
                Type type = new TypeToken<BlogEntity>() {}.getType();
                // The static field is set here on the background thread, before onPostExecute
                // runs.
                SplashActivity.config = new Gson().fromJson(json, type);
                return SplashActivity.config;
            }catch(Exception ex){
                Log.e("Configuration", ex.getMessage());
            }
            return null;
        }

        protected void onConfigLoaded(BlogEntity config){
            super.onPostExecute(config);

            // The configuration is saved as JSON under "preferences" even when null, which Gson
            // writes as the text null; a failure to save is only printed.
            try{
                Gson gson = new Gson();
                String preferences = gson.toJson(config);
                PreferencesUtil.save(SplashActivity.this, "preferences", preferences);
            }catch(Exception ex){
                ex.printStackTrace();
            }

            // The loading layout is shown first and hidden again only on the cross-promotion path.
            SplashActivity.this.loadingLayout.setVisibility(View.VISIBLE);

            // A non-empty app id turns on the cross-promotion screen, and ad loading waits until
            // the user closes it. An empty app id takes the same path as a null configuration.
            if(config!=null && config.getAppId().length()>0) {
                SplashActivity.this.loadingLayout.setVisibility(View.GONE);

                final LinearLayout frameClose = SplashActivity.this.findViewById(R.id.frameClose);
                final RelativeLayout frameCrossPromotion = SplashActivity.this.findViewById(R.id.frameCrossPromotion);
                ImageView imgClose = SplashActivity.this.findViewById(R.id.closeCrossPromotion);
                Button btnCross = SplashActivity.this.findViewById(R.id.buttonCross);
                final ImageView imgCross = SplashActivity.this.findViewById(R.id.imageCross);
                Picasso.with(SplashActivity.this.getApplicationContext()).load(config.getImageUrl()).into(imgCross);
                btnCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The store app link is tried first; if starting it throws, the same
                        // listing opens as a web page.
                        try {
                            Uri uri = Uri.parse("market://details?id=" + config.getAppId());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myAppLinkToMarket);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + config.getAppId());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myAppLinkToMarket);
                        }
                    }
                });
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        frameClose.setVisibility(View.GONE);
                        frameCrossPromotion.setVisibility(View.GONE);
                        // Resets the promotion image to a local drawable and shows the loading
                        // layout before the ad flow starts.
                        Picasso.with(SplashActivity.this.getApplicationContext()).load(R.drawable.bg_cross).into(imgCross);
                        SplashActivity.this.loadingLayout.setVisibility(View.VISIBLE);
                        callback.loadAll();
                    }
                });
                frameClose.setVisibility(View.VISIBLE);
                frameCrossPromotion.setVisibility(View.VISIBLE);
            }else{
                // Offline, ad loading is skipped and MainActivity opens at once. When online with
                // a null configuration, the error handling in buildInterstitialOrder still moves
                // on to MainActivity.
                if(PreferencesUtil.isOnline(SplashActivity.this)){
                    this.callback.loadAll();
                }
                else{
                    goToMain();
                }
            }
        }
    }

    /**
     * Delays showFirstLoaded without blocking the UI thread.
     */
    class WaitTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object[] params) {
            return waitThenShow((Integer[]) params);
        }

        protected String waitThenShow(Integer... delays){
            final int delay = delays[0];

            Log.d("SPLASH_ACTIVITY", "Waiting for "+ delay +" miliseconds");

            // doInBackground returns right away, and a separate thread sleeps for the delay (2000
            // ms from waitMillis). It then posts showFirstLoaded to the UI thread, where ads are
            // shown and activities started. If the sleep is interrupted, the ad is chosen early.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delay);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    SplashActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run()
                        {
                            SplashActivity.this.showFirstLoaded();
                        }

                    });

                }
            }).start();

            return null;
        }
    }
}
