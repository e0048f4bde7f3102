/*
 * Home menu activity that loads a native banner into native_ad_container and an interstitial when
 * created, then routes taps to other screens. Choose Photo and the back button set targetScreen to
 * 1 or 2 and call showTargetScreen. That method either shows the loaded interstitial and starts
 * the screen from its listener callbacks, or starts Sboard_HomeScreen or MoreApps directly. View
 * Files builds a PermissionRequester, and onRequestPermissionsResult forwards system answers to
 * it; its callback launches FilesScreen through Global. The rate button and the more-apps link
 * open store pages with ACTION_VIEW intents.
 */
package com.valvovel.bjpphotoframe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.permission.helper.PermissionRequester;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

public class Sboard_Home extends Activity {
    TextView chooseTextView,viewFilesTextView,moreAppsTextView;
    ImageView rateImageView;
    PermissionRequester permissionRequester;
    /**
     * Chooses the screen that showTargetScreen opens: 1 is Sboard_HomeScreen, 2 is MoreApps, and
     * any other value opens nothing. The ad callbacks read it later, so it holds whatever was set
     * last when the ad closes.
     */
    int targetScreen;
    /**
     * Assigned only inside the banner's onAdLoaded, so it stays null when the banner never loads.
     */
    private LinearLayout adContainer;
    private NativeBannerAd bannerAd;
    private InterstitialAd interstitialAd;


    private void loadBannerAd() {
        // Only onCreate calls this, so one banner object exists per activity instance.
        bannerAd = new NativeBannerAd(this, "YOUR_PLACEMENT_ID_HOME");
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The container is looked up only on success, so a failed load leaves the layout
                // untouched. onCreate calls setContentView before loadBannerAd, so the lookup can
                // find the view.
                adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                // Renders the ad in the library's fixed-height template and adds the result to the
                // container.
                View adView = NativeBannerAdView.render(getApplicationContext(), bannerAd, NativeBannerAdView.Type.HEIGHT_100);
                adContainer.addView(adView);

            }

            // Load errors are ignored and the container simply stays empty.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

        });
        // Loading is asynchronous; onAdLoaded fires later, and only on success.
        bannerAd.loadAd();
    }

    /**
     * When interstitialAd is non-null and isAdLoaded() returns true, navigation waits for the
     * listener's onError or onInterstitialDismissed callback. Otherwise the screen starts at once.
     * Set targetScreen before calling this.
     */
    private void showTargetScreen(){
        if(interstitialAd!=null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
            // A new listener object is created on every call, so it always reads the current
            // targetScreen.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Example: if showing fails after a Choose Photo tap (targetScreen 1),
                    // Sboard_HomeScreen still opens, so an ad error never strands the user on this
                    // screen.
                    if (targetScreen==1){
                        Intent i = new Intent(getApplicationContext(), Sboard_HomeScreen.class);
                        startActivity(i);
                    }else if(targetScreen==2){
                        Intent i = new Intent(getApplicationContext(), MoreApps.class);
                        startActivity(i);
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                // This callback and onError both start the screen picked by targetScreen. Keep
                // both branches in step with the else branch below.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The reload replaces interstitialAd with a fresh, unloaded ad, so a
                    // showTargetScreen call made before that load finishes takes the direct else
                    // branch.
                    loadInterstitialAd();// on dismissed , need to load again and again !!
                    if (targetScreen==1){
                        Intent i = new Intent(getApplicationContext(), Sboard_HomeScreen.class);
                        startActivity(i);
                    }else if(targetScreen==2){
                        Intent i = new Intent(getApplicationContext(), MoreApps.class);
                        startActivity(i);
                    }
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
        }else{
            // Example: a back press with no loaded ad sets targetScreen 2, and MoreApps starts
            // right away.
            if (targetScreen==1){
                Intent i = new Intent(getApplicationContext(), Sboard_HomeScreen.class);
                startActivity(i);
            }else if(targetScreen == 2){
                Intent i = new Intent(getApplicationContext(), MoreApps.class);
                startActivity(i);
            }

        }

    }


    /**
     * Replaces interstitialAd with a new InterstitialAd built from fb_interstitial1. Called from
     * onCreate and again from the onInterstitialDismissed callback.
     */
    public void loadInterstitialAd() {
        // The splash screen uses the same fb_interstitial1 unit. loadAd is asynchronous, so
        // isAdLoaded stays false until the load completes.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        interstitialAd.loadAd();
    }


    @Override
    public void onBackPressed() {
        // Back does not finish this activity or call super.onBackPressed. It routes to MoreApps
        // instead, through the interstitial when one is ready.
        targetScreen = 2;
        showTargetScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below and before the banner's
        // callback looks up its container.
        setContentView(R.layout.activity_home);

        // Registers this device with the ad library as a test device.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        loadBannerAd();

        loadInterstitialAd();

        chooseTextView= (TextView) findViewById(R.id.tv_choose_photo);
        viewFilesTextView= (TextView) findViewById(R.id.tv_view_files);
        moreAppsTextView= (TextView) findViewById(R.id.tv_more_apps);
        rateImageView = (ImageView) findViewById(R.id.btnrate);

        // Each text view gets its own listener class, defined below.
        chooseTextView.setOnClickListener(new ChoosePhotoListener());
        viewFilesTextView.setOnClickListener(new FilesButtonListener());
        moreAppsTextView.setOnClickListener(new DeveloperLinkListener());

        rateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id="+getPackageName()));
                startActivity(i);
            }
        });



    }


    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate did not reach loadInterstitialAd.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    class ChoosePhotoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // targetScreen must be set before showTargetScreen runs so that every path, including
            // the ad callbacks, opens Sboard_HomeScreen.
            targetScreen = 1;
            showTargetScreen();

        }
    }

    class DeveloperLinkListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens a store developer page through an https link that a browser or store app can
            // resolve.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Publisher"));
            startActivity(intent);
        }
    }

    class FilesButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new requester is built on every tap and kept in the field so that
            // onRequestPermissionsResult can route the system answer to it. Request code 100 asks
            // for both storage permissions.
            permissionRequester = new PermissionRequester(Sboard_Home.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            permissionRequester.setCallback(new StoragePermissionCallback());
        }


        class StoragePermissionCallback implements PermissionRequester.PermissionCallback {

            @Override
            public void onPermissionGranted() {
                ((Global) getApplication()).launchActivity(Sboard_Home.this, new Intent(getApplicationContext(), FilesScreen.class), true, false);
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                // Logged with an empty tag; the granted names are joined with commas.
                Log.d("", "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
            }

            @Override
            public void onPermissionDenied() {
                // The user only sees this toast; FilesScreen does not open.
                Toast.makeText(getApplicationContext(), "Storage Access Permission is Required", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionDeniedBySystem() {
                Log.d("", "onPermissionDeniedBySystem() called");
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Null until View Files is first tapped, so permission results that arrive before then are
        // passed only to super.
        if (permissionRequester != null) {
            permissionRequester.handleResult(requestCode, permissions, grantResults);
        }
    }
}
