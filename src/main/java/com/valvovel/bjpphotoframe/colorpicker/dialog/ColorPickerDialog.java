package com.valvovel.bjpphotoframe.colorpicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Opens on the initial colour; one slider each for red, green and blue sets any colour, shown in
 * a swatch above them. OK hands the colour to the listener, Cancel hands nothing on.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	public interface ColorSelectedListener {
		void onColorSelected(int color);
	}

	private final SeekBar[] channels = new SeekBar[3];
	private final View swatch;

	public ColorPickerDialog(Context context, int initialColor, final ColorSelectedListener listener) {
		super(context);
		setTitle("Pick a Colour");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 16, 32, 16);
		swatch = new View(context);
		layout.addView(swatch, ViewGroup.LayoutParams.MATCH_PARENT, 96);
		int[] start = { Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
		for (int i = 0; i < channels.length; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(start[i]);
			// Red, green and blue tracks, so each slider shows which channel it sets.
			channels[i].setProgressTintList(ColorStateList.valueOf(0xFF000000 | 0xFF << (16 - 8 * i)));
			channels[i].setOnSeekBarChangeListener(this);
			layout.addView(channels[i]);
		}
		swatch.setBackgroundColor(chosenColor());
		setView(layout);
		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onColorSelected(chosenColor());
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
	}

	private int chosenColor() {
		return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(chosenColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
