package com.valvovel.bjpphotoframe.res;

/** Attribute arrays read with obtainStyledAttributes. */
public final class Styleable {

	/** Index 0: the background of a gallery item. */
	public static final int[] Gallery1 = { android.R.attr.galleryItemBackground };
}
