package com.valvovel.bjpphotoframe;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Pixel effects for Sboard_SelectedImageActivity. Each returns a new bitmap of the source's size
 * and leaves the source as it was.
 */
public class EffectsHelper {

	/** Raises each colour channel by value, up to 255. */
	public Bitmap applyIntensityEffect(Bitmap src, int value) {
		int[] pixels = pixelsOf(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), Math.min(255, Color.red(p) + value),
					Math.min(255, Color.green(p) + value), Math.min(255, Color.blue(p) + value));
		}
		return bitmapOf(src, pixels);
	}

	/** Scales each colour channel by its value out of 255: (255, 0, 0) keeps red alone. */
	public Bitmap applyColorFilter(Bitmap src, int red, int green, int blue) {
		int[] pixels = pixelsOf(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), Color.red(p) * red / 255,
					Color.green(p) * green / 255, Color.blue(p) * blue / 255);
		}
		return bitmapOf(src, pixels);
	}

	/** Cuts each colour channel down to a multiple of step, leaving fewer colour levels. */
	public Bitmap applyLevelEffect(Bitmap src, int step) {
		int[] pixels = pixelsOf(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), Color.red(p) / step * step,
					Color.green(p) / step * step, Color.blue(p) / step * step);
		}
		return bitmapOf(src, pixels);
	}

	private static int[] pixelsOf(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static Bitmap bitmapOf(Bitmap src, int[] pixels) {
		return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}
}
