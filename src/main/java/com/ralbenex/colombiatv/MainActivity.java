/*
 * Lists the channels from the downloaded configuration in a grid, filters them as the user types,
 * and opens the player for a tapped channel. A tap only acts when the configuration's play mode is
 * "Y". It stores the channel index in a field, then either starts playback at once or shows an
 * interstitial first. In that second case onInterstitialClosed picks up the stored index and plays
 * it. Each time the screen is created, a rate dialog is offered until the user accepts it.
 */
package com.ralbenex.colombiatv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.ralbenex.colombiatv.adapter.ChannelAdapter;
import com.ralbenex.colombiatv.panel.Channel;
import com.ralbenex.colombiatv.panel.Interstitial;

public class MainActivity extends BaseActivity {

    /**
     * Index into the configuration's channel list, kept from the tap until onInterstitialClosed so
     * the channel can still be played after the ad is dismissed.
     */
    private int selectedChannelId;

    private RecyclerView channelList;
    private EditText searchInput;
    private ChannelAdapter channelAdapter;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setup(savedInstanceState, R.layout.activity_main, 1);
        setContentView(R.layout.activity_main);
        adContainer = findViewById(R.id.frameLayoutAd);

        // The banner is optional: a layout without the ad frame skips it, and any exception from
        // showing it is only printed, so the channel list still loads.
        if(adContainer!=null){
            try{
                this.showBanner(config.getBannerId(), config.getBannerType());
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        channelList = findViewById(R.id.recyclerViewAllChannels);
        searchInput = findViewById(R.id.etSearch);
        channelList.setHasFixedSize(true);

        // The column count is chosen once per creation: portrait gives 1 column, landscape or any
        // other orientation value gives 2.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            channelList.setLayoutManager(new GridLayoutManager(this, 1));
        } else {
            channelList.setLayoutManager(new GridLayoutManager(this, 2));
        }

        // With no configuration the adapter is never created, the list stays empty and the rate
        // dialog is not offered.
        if (SplashActivity.config != null) {
            showRateDialog();
            channelAdapter = new ChannelAdapter(SplashActivity.config.getChannels(), this);
            channelAdapter.notifyDataSetChanged();
            channelAdapter.setItemClickListener(new ChannelAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Any play mode other than "Y" makes taps do nothing.
                    if (SplashActivity.config.getPlayMode().equals("Y")) {
                        // The item id, not the on-screen position, is stored. playChannelAt uses
                        // it as an index into the full configuration channel list, so it must
                        // match that list even while a search filter is active.
                        selectedChannelId = (int)channelAdapter.getItemId(position);

                        // When an interstitial is shown, playback is deferred to
                        // onInterstitialClosed.
                        if (shouldShowInterstitial())
                            showInterstitial();
                        else
                            playChannelAt(selectedChannelId);
                    }
                }

                @Override
                public void onItemLongClick(int position, View v) {

                }
            });
            channelList.setAdapter(channelAdapter);
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is null when no configuration was loaded, so typing then does
                // nothing; otherwise each change filters on the whole current text.
                if (channelAdapter != null) {
                    channelAdapter.getFilter().filter(s.toString());
                }
            }
        });
    }

    /**
     * Shown on every creation of this screen while the "showAlert" flag, default true, is still
     * set in preferences named after the app name. Only the positive button clears it, so
     * declining or dismissing brings the dialog back next time.
     */
    public void showRateDialog() {

        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        boolean showAlert = prefs.getBoolean("showAlert", true);
        if (showAlert) {
            new AlertDialog.Builder(this)
                    .setTitle("Please, vote app.")
                    .setMessage(getResources().getString(R.string.sucessfull))

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(getResources().getString(R.string.yes_rate), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes synchronously, so the flag is saved before the store
                            // screen takes over.
                            editor.putBoolean("showAlert", false);
                            editor.commit();
                            // Opens the store listing for this app's own package.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myAppLinkToMarket);
                        }
                    })

                    .setNegativeButton(getResources().getString(R.string.no_rate), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert).show();

        }
    }

    /**
     * The URL goes under the "url" extra, which PlayFileActivity reads in startPlayback. The play
     * mode is checked again here against config.
     */
    private void openPlayer(Channel ch) {
        String videoURL = ch.getUrl();
        if (config.getPlayMode().equals("Y")) {
            Intent playIntent = new Intent(MainActivity.this, PlayFileActivity.class);
            playIntent.putExtra("url", videoURL);
            startActivity(playIntent);

        }
    }

    private void playChannelAt(int selectedChannelId) {
        openPlayer(SplashActivity.config.getChannels().get(selectedChannelId));
    }

    @Override
    public void onInterstitialClosed(Interstitial inter) {
        // Reloads the interstitial that just closed, then plays the channel whose index was stored
        // when the user tapped.
        super.onInterstitialClosed(inter);
        loadInterstitial(inter);
        playChannelAt(this.selectedChannelId);
    }

    @Override
    public void onBackPressed() {
        // The StartApp SDK is told of the back press before the activity handles it.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

}
