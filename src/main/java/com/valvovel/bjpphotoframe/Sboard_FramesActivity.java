/*
 * Lets the user pick one of twenty frame images. A tap stores the matching drawable id in the
 * static selectedFrame and asks Global.launchActivity to open Sboard_SelectedImageActivity. The
 * frame5 tap is the only one routed through the interstitial, via selectDefaultFrame, and each
 * dismissal of that ad destroys it and loads a replacement. onCreate resets selectedFrame to
 * imagew_1, starts a native banner and the first interstitial, then binds all twenty image views
 * to this activity as their click listener.
 */
package com.valvovel.bjpphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

public class Sboard_FramesActivity extends Activity implements View.OnClickListener {

	ImageView frame1, frame2,frame3,frame4, frame5,frame6, frame7, frame8, frame9
	, frame10, frame11, frame12, frame13, frame14, frame15, frame16, frame17, frame18, frame19
	, frame20;
	/**
	 * Static, so the value sits on the class rather than on this instance; each onCreate resets it
	 * and each tap overwrites it.
	 */
	public static int selectedFrame;
	/**
	 * Id of the last tapped view, sent as the "pos" extra.
	 */
	int lastClickedId;
	@Override
	public void onClick(View v) {
		// Maps the tapped view id to the drawable of the same number, e.g. the frame7 view gives
		// R.drawable.frame7; an id with no case leaves selectedFrame as it was.
		switch (v.getId()) {
		case R.id.frame1:
			selectedFrame = R.drawable.frame1;
			break;
		case R.id.frame2:
			selectedFrame = R.drawable.frame2;
			break;
		case R.id.frame3:
			selectedFrame = R.drawable.frame3;
			break;
		case R.id.frame4:
			selectedFrame = R.drawable.frame4;
			break;
		case R.id.frame5:
			// frame5 may show the interstitial first, so selectedFrame can change later, from an
			// ad callback.
			selectDefaultFrame();
		    break;
		case R.id.frame6:
			selectedFrame = R.drawable.frame6;
			break;
		case R.id.frame7:
			selectedFrame = R.drawable.frame7;
			break;
		case R.id.frame8:
			selectedFrame = R.drawable.frame8;
			break;
		case R.id.frame9:
			selectedFrame = R.drawable.frame9;
			break;
		case R.id.frame10:
			selectedFrame = R.drawable.frame10;
			break;
		case R.id.frame11:
			selectedFrame = R.drawable.frame11;
			break;
		case R.id.frame12:
			selectedFrame = R.drawable.frame12;
			break;
		case R.id.frame13:
			selectedFrame = R.drawable.frame13;
			break;
		case R.id.frame14:
			selectedFrame = R.drawable.frame14;
			break;
		case R.id.frame15:
			selectedFrame = R.drawable.frame15;
			break;
		case R.id.frame16:
			selectedFrame = R.drawable.frame16;
			break;
		case R.id.frame17:
			selectedFrame = R.drawable.frame17;
			break;
		case R.id.frame18:
			selectedFrame = R.drawable.frame18;
			break;
		case R.id.frame19:
			selectedFrame = R.drawable.frame19;
			break;
		case R.id.frame20:
			selectedFrame = R.drawable.frame20;
			break;
		}
		// The launch below runs right after the switch, without waiting for any ad callback. Its
		// "pos" extra carries this view id, not a grid index, and the (true, false) flags make
		// Global start the activity.
		lastClickedId = v.getId();
		
		((Global)getApplication())
		.launchActivity(
				this,
				new Intent(this, Sboard_SelectedImageActivity.class)
				.putExtra("pos",lastClickedId),
				true, false);
		
	}

	private NativeBannerAd nativeAd;
	private LinearLayout adContainer; 
	private InterstitialAd interstitialAd;
	/**
	 * Requests one banner; on load it is rendered at HEIGHT_100 into native_ad_container. Every
	 * other callback is empty, so a failed request shows nothing extra.
	 */
	private void loadNativeAd() {
		nativeAd = new NativeBannerAd(this, "NATIVE_PLACEMENT_ID_FRAMES");
		nativeAd.setAdListener(new NativeAdListener() {
		      @Override
		      public void onAdLoaded(Ad ad) {
		        // Render the native ad view into the container
		        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
		        View adView = NativeBannerAdView.render(getApplicationContext(), nativeAd, NativeBannerAdView.Type.HEIGHT_100);
		          adContainer.addView(adView);
		      }
		      
		      @Override
		      public void onError(Ad ad, AdError adError) {
		      }

		      @Override
		      public void onAdClicked(Ad ad) {
		      }

		      @Override
		      public void onLoggingImpression(Ad ad) {
		      }

		      @Override
		      public void onMediaDownloaded(Ad ad) {
		      }
		    });

		    nativeAd.loadAd();
	}

	
	/**
	 * Picks frame5. When interstitialAd.isAdLoaded() is true, selectedFrame is set only in the
	 * onInterstitialDismissed or onError callback, and keeps its earlier value until one runs.
	 * Otherwise it is set at once.
	 */
	private void selectDefaultFrame() {
		
		// The listener is attached after show(); both the dismiss and error callbacks end in the
		// same frame5 assignment as the no-ad branch.
		if(interstitialAd != null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // loadInterstitialAd destroys this dismissed instance and loads a fresh one,
                    // so a later frame5 tap can show an ad again.
                    loadInterstitialAd();
                    selectedFrame = R.drawable.frame5;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                	selectedFrame = R.drawable.frame5;
                	
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

            });
        }else {
       
        	selectedFrame = R.drawable.frame5;

        }
		
	}
		
	/**
	 * Each call destroys the previous interstitial, builds a new one from the fb_interstitial3
	 * string and loads it. The field always points at the newest one.
	 */
	public void loadInterstitialAd() {
		  
	    // The field is null on the first call, made from onCreate.
	    if (interstitialAd != null) {
	        interstitialAd.destroy();
	    }
	    // Built with the fb_interstitial3 string resource; isAdLoaded stays false until this load
	    // completes, so frame5 taps before then skip the ad.
	    interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial3));
	    interstitialAd.loadAd();

	     }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_frames);
		
		// Ads are requested after setContentView because the banner callback looks up
		// native_ad_container in this layout.
		AdSettings.addTestDevice("TEST_DEVICE_HASH");
		loadNativeAd();
		loadInterstitialAd();
		
		// Each new instance starts from imagew_1, so a value left by an earlier instance of this
		// screen does not carry over.
		selectedFrame = R.drawable.imagew_1;
		frame1 = (ImageView) findViewById(R.id.frame1);
		frame2 = (ImageView) findViewById(R.id.frame2);
		frame3 = (ImageView) findViewById(R.id.frame3);
		frame4 = (ImageView) findViewById(R.id.frame4);
		frame5 = (ImageView) findViewById(R.id.frame5);
		frame6 = (ImageView) findViewById(R.id.frame6);
		frame7 = (ImageView) findViewById(R.id.frame7);
		frame8 = (ImageView) findViewById(R.id.frame8);
		frame9 = (ImageView) findViewById(R.id.frame9);
		frame10 = (ImageView) findViewById(R.id.frame10);
		frame11 = (ImageView) findViewById(R.id.frame11);
		frame12 = (ImageView) findViewById(R.id.frame12);
		frame13 = (ImageView) findViewById(R.id.frame13);
		frame14 = (ImageView) findViewById(R.id.frame14);
		frame15 = (ImageView) findViewById(R.id.frame15);
		frame16 = (ImageView) findViewById(R.id.frame16);
		frame17 = (ImageView) findViewById(R.id.frame17);
		frame18 = (ImageView) findViewById(R.id.frame18);
		frame19 = (ImageView) findViewById(R.id.frame19);
		frame20 = (ImageView) findViewById(R.id.frame20);
		
		
		// All twenty views share this activity's onClick, which tells them apart by view id.
		frame1.setOnClickListener(Sboard_FramesActivity.this);
		frame2.setOnClickListener(Sboard_FramesActivity.this);
		frame3.setOnClickListener(Sboard_FramesActivity.this);
		frame4.setOnClickListener(Sboard_FramesActivity.this);
		frame5.setOnClickListener(Sboard_FramesActivity.this);
		frame6.setOnClickListener(Sboard_FramesActivity.this);
		frame7.setOnClickListener(Sboard_FramesActivity.this);
		frame8.setOnClickListener(Sboard_FramesActivity.this);
		frame9.setOnClickListener(Sboard_FramesActivity.this);
		frame10.setOnClickListener(Sboard_FramesActivity.this);
		frame11.setOnClickListener(Sboard_FramesActivity.this);
		frame12.setOnClickListener(Sboard_FramesActivity.this);
		frame13.setOnClickListener(Sboard_FramesActivity.this);
		frame14.setOnClickListener(Sboard_FramesActivity.this);
		frame15.setOnClickListener(Sboard_FramesActivity.this);
		frame16.setOnClickListener(Sboard_FramesActivity.this);
		frame17.setOnClickListener(Sboard_FramesActivity.this);
		frame18.setOnClickListener(Sboard_FramesActivity.this);
		frame19.setOnClickListener(Sboard_FramesActivity.this);
		frame20.setOnClickListener(Sboard_FramesActivity.this);
		
		
		
	}

	@Override
	protected void onDestroy() {
	
	// Earlier instances were destroyed when replaced; the current one gets it here.
	if(interstitialAd != null){
        interstitialAd.destroy();
       }
	
	super.onDestroy();
	}

}
