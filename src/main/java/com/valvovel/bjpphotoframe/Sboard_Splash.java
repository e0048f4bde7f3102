/*
 * Splash screen. onCreate makes the window fullscreen with no title, starts an interstitial load
 * and posts proceedToHome to run on handler after delayMillis. proceedToHome shows the
 * interstitial if it has loaded by then and moves to Sboard_Home when the ad closes or fails;
 * otherwise it moves on at once. onDestroy removes the pending callback and destroys the ad.
 */
package com.valvovel.bjpphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Sboard_Splash extends Activity {
    protected boolean canSkip=true;
    /**
     * 3000 ms gives the interstitial up to three seconds to load before proceedToHome checks it.
     */
    protected  int delayMillis = 3000;

    private InterstitialAd interstitialAd;
    /**
     * Created when the activity is constructed, on the main thread, so posted runnables run on the
     * UI thread.
     */
    private final Handler handler = new Handler();

    public void loadInterstitialAd() {
        // Destroys the previous ad first; when called from onInterstitialDismissed, that is the ad
        // that was just shown.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        interstitialAd.loadAd();
    }

    /**
     * interstitialAd is non-null here because onCreate calls loadInterstitialAd() before posting
     * the delayed call. Every branch starts Sboard_Home with FLAG_ACTIVITY_CLEAR_TOP and finishes
     * this activity.
     */
    public void proceedToHome(){
        // Example: an ad that loads in 2 seconds is shown at the 3-second mark, while one that
        // needs 4 seconds is skipped and Sboard_Home opens directly.
        if(interstitialAd.isAdLoaded()){
            interstitialAd.show();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Intent i = new Intent(getApplicationContext(), Sboard_Home.class);
                    // CLEAR_TOP finishes any activities above an existing Sboard_Home in the task
                    // instead of stacking another copy over them.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    // Finishing the splash means back from Sboard_Home does not return to it.
                    finish();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstitialAd();
                    Intent i = new Intent(getApplicationContext(), Sboard_Home.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }


            });
        }else{
            Intent i = new Intent(getApplicationContext(), Sboard_Home.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        loadInterstitialAd();


        //after given delay [delayMillis], control will pass to home screen
        handler.postDelayed(new Runnable(){
            @Override
            public void run(){
                proceedToHome();
            }
        },delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending proceedToHome when the activity is destroyed within the delay, so no ad
        // is shown and no navigation starts from a dead activity.
        handler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
