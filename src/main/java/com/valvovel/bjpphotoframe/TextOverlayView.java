package com.valvovel.bjpphotoframe;

import android.content.Context;
import android.widget.TextView;

/** The text that Sboard_SelectedImageActivity shows over the picture, inside frame_txt. */
public class TextOverlayView extends TextView {

	public TextOverlayView(Context context) {
		super(context);
	}
}
