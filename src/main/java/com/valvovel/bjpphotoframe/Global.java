/*
 * Application object that holds state shared across activities: a bitmap, a background colour that
 * starts as Color.RED, an index starting at 0, and the arguments of the last launchActivity call.
 */
package com.valvovel.bjpphotoframe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

public class Global extends Application {

	Bitmap bitmap;
	private int backgroundColor = Color.RED;
	private int index = 0;
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBackgroundColor(int color){
		this.backgroundColor = color;
	}
	
	Activity activity;
	Intent pendingIntent;
	boolean showAd, finishCaller, adShown;

	/**
	 * Stores the caller, the intent and both flags, and clears adShown, before deciding whether to
	 * start; every call overwrites all of them.
	 */
	void launchActivity(Activity activity, Intent i, boolean showAd,
			boolean finishCaller) {
		this.activity = activity;
		this.pendingIntent = i;
		this.showAd = showAd;
		this.finishCaller = finishCaller;

		adShown = false;

		// The (true, false) call from Sboard_FramesActivity starts the activity; only (false, true)
		// starts nothing.
		if (showAd || !finishCaller) {
			activity.startActivity(i);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	Global instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
