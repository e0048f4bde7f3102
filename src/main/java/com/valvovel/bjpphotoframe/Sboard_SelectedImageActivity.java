/*
 * Places the photo held in Global inside a chosen frame drawable and lets the user apply color
 * effects and a movable text overlay. It saves the composed R.id.rl layout as a PNG under external
 * storage, and can then share it. A frame is picked by clicking one of twenty thumbnails or
 * through the "pos" intent extra. Save and share go through PermissionRequester callbacks, which
 * call saveImage. Font index and text color live in Global, so the spinner, color picker and OK
 * button of the text dialog share them. framesVisible and effectsVisible mirror the two scroll
 * panels, and at most one panel is open at a time.
 */
package com.valvovel.bjpphotoframe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.permission.helper.PermissionRequester;
import com.squareup.picasso.Picasso;
import com.valvovel.bjpphotoframe.colorpicker.dialog.ColorPickerDialog;
import com.valvovel.bjpphotoframe.res.Styleable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class Sboard_SelectedImageActivity extends Activity implements
		OnClickListener {
	/**
	 * Thumbnail panels for frames and effects; shown and hidden only through selectframe,
	 * selecteffect and onClick.
	 */
	ScrollView framesScroll, effectsScroll;
	ImageView frameView1, frameView2, frameView3, frameView4, frameView5,
			frameView6, frameView7;
	ImageView frameView8, frameView9, frameView10, frameView11, frameView12,
			frameView13, frameView14;
	ImageView frameView15, frameView16, frameView17, frameView18, frameView19,
			frameView20;
	ImageView effectView1, effectView2, effectView3, effectView4, effectView5,
			effectView6, effectView7;
	FrameGalleryAdapter gadapter;
	
	ImageView frameImage, photoImage;
	Global appState;
	EffectsHelper effectsHelper = new EffectsHelper();
	TextOverlayView mTextOverlayView;
	FrameLayout frame_text;
	Spinner fontSpinner;
	ImageButton colorButton;
	EditText input;
	ProgressDialog progressDialog;
	/**
	 * Asset font names; a spinner position, stored in Global, indexes this array both in
	 * FontAdapter rows and in the OK handler of the text dialog.
	 */
	String[] fontFiles = { "1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf",
			"6.ttf", "7.ttf", "8.ttf" };
	int startValue = 25;
	int startIndex = 0;
	/**
	 * These flags must match the panels' visibility, because each toggle reads the flag rather
	 * than the view.
	 */
	boolean effectsVisible = false;
	boolean framesVisible = false;
	/**
	 * Replaced on every save or share tap, so onRequestPermissionsResult forwards results to the
	 * most recent request only.
	 */
	PermissionRequester permissionRequester;
	

	/**
	 * Renders what is currently drawn in R.id.rl, so the layout must already be measured; a zero
	 * width or height makes createBitmap throw before the try block. Returns the written file, or
	 * null after a failed write.
	 */
	private File saveImage() {

		Calendar now = Calendar.getInstance();

		RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.rl);
		Bitmap bmpToExport = Bitmap.createBitmap(frameLayout.getWidth(),
				frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpToExport);
		frameLayout.draw(c);

		File folder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/BJP Photo Frames/");
		// mkdirs also returns false when the folder already exists; a folder that truly can't be
		// made shows up as an exception in the write below.
		folder.mkdirs();

		// The millisecond timestamp keeps names distinct unless two saves fall in the same
		// millisecond.
		File pictureFile = new File(folder, "image" + now.getTimeInMillis()
				+ ".png");
		// A failed write is reported and returns null; the save counter below doesn't go up.
		try (FileOutputStream out = new FileOutputStream(pictureFile)) {
			// choose another format if PNG doesn't suit you
			if (!bmpToExport.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				// Turning a false compress result into an exception sends it down the same catch
				// path as an I/O failure.
				throw new IOException("PNG not written");
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
			return null;
		}
		// Asks the media scanner to index the new file so gallery apps list it; the listener
		// ignores the result.
		MediaScannerConnection.scanFile(Sboard_SelectedImageActivity.this,
			new String[] { pictureFile.getPath() }, null,
			new ScanCompletedListener());
		Toast.makeText(this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();

		SharedPreferences pref;
		SharedPreferences.Editor editor;
		pref = getSharedPreferences("Rate_Preferences", MODE_PRIVATE);
		editor = pref.edit();
		// Counts successful saves across launches in Rate_Preferences; failed writes returned
		// earlier and never reach this.
		int frequency = pref.getInt("saved_frequency", 0) + 1;
		editor.putInt("saved_frequency", frequency);
		editor.commit();
		// From the seventh save on, rate_status is forced to "1", so only saves three and six can
		// ever prompt.
		if (pref.getInt("saved_frequency", 0) > 6) {
			pref = getSharedPreferences("Rate_Preferences", MODE_PRIVATE);
			editor = pref.edit();
			editor.putString("rate_status", "1");
			editor.commit();
		}
		// Trace: the third save reads 3 and may prompt, the fourth and fifth don't, the sixth
		// reads 6 and may prompt again.
		if (pref.getInt("saved_frequency", 0) == 3
				|| pref.getInt("saved_frequency", 0) == 6) {
			if (pref.getString("rate_status", "0") == "0") {

				AlertDialog.Builder rateDialog = new AlertDialog.Builder(this);
				rateDialog.setTitle("Rate This App");
				rateDialog.setMessage("If you Love our App...? "
						+ "  Please rate it 5 Stars.");
				// Agreeing records rate_status "1" in RatePositiveListener, which stops the prompt
				// at the sixth save; Cancel leaves it at "0".
				rateDialog.setPositiveButton("Ok", new RatePositiveListener());

				rateDialog.setNegativeButton("Cancel", new RateCancelListener());

				rateDialog.show();
			}
		}

		// ShareCallback needs this file to build the share intent.
		return pictureFile;
	}

	//to change image color to Sepia
	public Bitmap applySepia(Bitmap src) {
		int R, G, B;
		// The result is always a new opaque ARGB_8888 bitmap of src's size; src itself is left
		// unchanged.
		int height = src.getHeight();
		int width = src.getWidth();
		Bitmap bmOut = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmOut);

		Paint paint = new Paint();

		ColorMatrix cm = new ColorMatrix();
		cm.setScale(.3f, .3f, .3f, 1.0f);

		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);

		c.drawBitmap(src, 0, 0, paint);

		// Each pixel of bmOut is set here from src through width times height getPixel and
		// setPixel calls, which is the slow path behind applyEffect's progress dialog.
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++) {
				int col = src.getPixel(x, y);
				// gray value, with red and green raised for a warm tone
				B = (Color.red(col) + Color.green(col) + Color.blue(col)) / 3;
				// Example: a pixel (200, 100, 60) averages to 120, giving R=160, G=140, B=120; a
				// pixel (250, 240, 230) averages to 240, so R=280 and G=260 are clamped to 255.
				R = B + 40;
				G = B + 20;

				if (R > 255) {
					R = 255;
				}
				if (G > 255) {
					G = 255;
				}

				// Color.rgb sets alpha to 255, so transparent areas of src come out opaque.
				bmOut.setPixel(x, y, Color.rgb(R, G, B));
			}
		return bmOut;
	}

	//to change image color to Grayscale
	public Bitmap applyGrayscale(Bitmap src) {

		// Draws src through a zero-saturation matrix, which maps each pixel to its luminance and
		// keeps its alpha.
		Bitmap bm = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		canvas.drawBitmap(src, 0, 0, paint);

		return bm;

	}

	/**
	 * Stored as the view's tag, so a recycled cell can hand back its ImageView without a new
	 * lookup.
	 */
	static class ViewHolder {
		ImageView image;
	}

	/**
	 * Required by scanFile; the scan outcome is not used.
	 */
	class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
		public void onScanCompleted(String path, Uri uri) {
			
		}
	}

	/**
	 * Gallery-style adapter with one 200x200 Picasso-loaded thumbnail per entry of frameResources.
	 */
	public class FrameGalleryAdapter extends BaseAdapter {
		ViewHolder holder;
		int galleryBackground;
		private Activity activity;
		private ImageView imageView;

		public FrameGalleryAdapter(Activity act) {
			this.activity = act;
			// Reads the first attribute of Styleable.Gallery1 as the cell background resource,
			// with 1 as the fallback when it is unset.
			TypedArray array = obtainStyledAttributes(Styleable.Gallery1);
			galleryBackground = array.getResourceId(0, 1);
			array.recycle();
		}

		@Override
		public int getCount() {
			// Twenty entries, one per frame drawable.
			return frameResources.length;
		}

		@Override
		public Object getItem(int position) {
			// Items are not looked up by position, so this returns null and getItemId returns 0
			// for all positions.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new cell gets a ViewHolder tag; a recycled cell reuses the ImageView from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				imageView = new ImageView(activity);
				imageView.setPadding(3, 3, 3, 3);
				holder.image = imageView;
				imageView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Picasso loads the drawable into the holder's view asynchronously, so the image can
			// appear after getView returns.
			Picasso.with(activity).load(frameResources[position])
					.into(holder.image);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image.setLayoutParams(new Gallery.LayoutParams(200, 200));
			holder.image.setBackgroundResource(galleryBackground);

			return imageView;

		}
	}

	/**
	 * Once storage access is granted, saves the composition and offers it to other apps through an
	 * ACTION_SEND chooser.
	 */
	class ShareCallback implements PermissionRequester.PermissionCallback {
		@Override
		public void onPermissionGranted() {
			File myFile=saveImage();
			// saveImage has already shown its failure toast, so nothing is shared.
			if (myFile == null) {
				return;
			}
			Intent share = new Intent(Intent.ACTION_SEND);
			// A plain file URI is passed to the receiving app, which depends on the VM policy set
			// in onCreate.
			Uri imageUri = Uri.fromFile(myFile);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(share, "Share image using"));
		}

		@Override
		public void onIndividualPermissionGranted(String[] grantedPermission) {
			Log.d("", "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",",grantedPermission) + "]");
		}

		@Override
		public void onPermissionDenied() {
			Toast.makeText(getApplicationContext(),"Storage Access Permission is Required",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPermissionDeniedBySystem() {
			Log.d("", "onPermissionDeniedBySystem() called");
		}
	}

	/**
	 * onPermissionGranted() only writes the file. The other methods log or show a toast.
	 */
	class SaveCallback implements PermissionRequester.PermissionCallback {
		@Override
		public void onPermissionGranted() {
			// The returned file is ignored; saveImage reports success or failure with its own
			// toasts.
			saveImage();
		}

		@Override
		public void onIndividualPermissionGranted(String[] grantedPermission) {
			Log.d("", "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",",grantedPermission) + "]");
		}

		@Override
		public void onPermissionDenied() {
			Toast.makeText(getApplicationContext(),"Storage Access Permission is Required",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPermissionDeniedBySystem() {
			Log.d("", "onPermissionDeniedBySystem() called");
		}
	}
	/**
	 * Entry i is frame(i+1), in the same order as the frame1 to frame20 cases in onClick and
	 * onCreate.
	 */
	Integer[] frameResources = { R.drawable.frame1, R.drawable.frame2,
			R.drawable.frame3, R.drawable.frame4, R.drawable.frame5,
			R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
			R.drawable.frame9, R.drawable.frame10, R.drawable.frame11,
			R.drawable.frame12, R.drawable.frame13, R.drawable.frame14,
			R.drawable.frame15, R.drawable.frame16, R.drawable.frame17,
			R.drawable.frame18, R.drawable.frame19, R.drawable.frame20

	};

	public void back(View v) {
		// Leaves through the normal back handling, so no state is saved first.
		onBackPressed();

	}

	/**
	 * Handles only the frame and effect thumbnails registered in onCreate. A frame id swaps the
	 * frame drawable, and an effect id goes to applyEffect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame1:
			frameImage.setImageResource(R.drawable.frame1);
			break;

		case R.id.frame2:
			frameImage.setImageResource(R.drawable.frame2);
			break;

		case R.id.frame3:
			frameImage.setImageResource(R.drawable.frame3);
			break;

		case R.id.frame4:
			frameImage.setImageResource(R.drawable.frame4);
			break;

		case R.id.frame5:
			frameImage.setImageResource(R.drawable.frame5);
			break;
		case R.id.frame6:
			frameImage.setImageResource(R.drawable.frame6);
			break;

		case R.id.frame7:
			frameImage.setImageResource(R.drawable.frame7);
			break;
		case R.id.frame8:
			frameImage.setImageResource(R.drawable.frame8);
			break;
		case R.id.frame9:
			frameImage.setImageResource(R.drawable.frame9);
			break;
		case R.id.frame10:
			frameImage.setImageResource(R.drawable.frame10);
			break;
		case R.id.frame11:
			frameImage.setImageResource(R.drawable.frame11);
			break;
		case R.id.frame12:
			frameImage.setImageResource(R.drawable.frame12);
			break;
		case R.id.frame13:
			frameImage.setImageResource(R.drawable.frame13);
			break;
		case R.id.frame14:
			frameImage.setImageResource(R.drawable.frame14);
			break;
		case R.id.frame15:
			frameImage.setImageResource(R.drawable.frame15);
			break;
		case R.id.frame16:
			frameImage.setImageResource(R.drawable.frame16);
			break;

		case R.id.frame17:
			frameImage.setImageResource(R.drawable.frame17);
			break;

		case R.id.frame18:
			frameImage.setImageResource(R.drawable.frame18);
			break;
		case R.id.frame19:
			frameImage.setImageResource(R.drawable.frame19);
			break;
		case R.id.frame20:
			frameImage.setImageResource(R.drawable.frame20);
			break;

		case R.id.effect1:
		case R.id.effect2:
		case R.id.effect3:
		case R.id.effect4:
		case R.id.effect5:
		case R.id.effect6:
		case R.id.effect7:
			applyEffect(v.getId());
			break;

		default:
			break;
		}
		// Any handled click closes whichever panel is open, so a choice also dismisses its panel.
		if (framesVisible) {
			framesVisible = false;
			framesScroll.setVisibility(View.GONE);
		}
		if (effectsVisible) {
			effectsVisible = false;
			effectsScroll.setVisibility(View.GONE);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// The content view must be set before any findViewById below, or every lookup returns
		// null.
		setContentView(R.layout.activity_selected_image);
		// an empty VM policy lets the shared file:// URI through
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		
		framesScroll = (ScrollView) findViewById(R.id.frames_scroll);
		effectsScroll = (ScrollView) findViewById(R.id.effects_scroll);
		// Both panels start hidden, which matches both flags starting false.
		framesScroll.setVisibility(View.GONE);
		effectsScroll.setVisibility(View.GONE);
		frameView1 = (ImageView) findViewById(R.id.frame1);
		frameView2 = (ImageView) findViewById(R.id.frame2);
		frameView3 = (ImageView) findViewById(R.id.frame3);
		frameView4 = (ImageView) findViewById(R.id.frame4);
		frameView5 = (ImageView) findViewById(R.id.frame5);
		frameView6 = (ImageView) findViewById(R.id.frame6);
		frameView7 = (ImageView) findViewById(R.id.frame7);
		frameView8 = (ImageView) findViewById(R.id.frame8);
		frameView9 = (ImageView) findViewById(R.id.frame9);
		frameView10 = (ImageView) findViewById(R.id.frame10);
		frameView11 = (ImageView) findViewById(R.id.frame11);
		frameView12 = (ImageView) findViewById(R.id.frame12);
		frameView13 = (ImageView) findViewById(R.id.frame13);
		frameView14 = (ImageView) findViewById(R.id.frame14);
		frameView15 = (ImageView) findViewById(R.id.frame15);
		frameView16 = (ImageView) findViewById(R.id.frame16);
		frameView17 = (ImageView) findViewById(R.id.frame17);
		frameView18 = (ImageView) findViewById(R.id.frame18);
		frameView19 = (ImageView) findViewById(R.id.frame19);
		frameView20 = (ImageView) findViewById(R.id.frame20);
		frameView1.setOnClickListener(this);
		frameView2.setOnClickListener(this);
		frameView3.setOnClickListener(this);
		frameView4.setOnClickListener(this);
		frameView5.setOnClickListener(this);
		frameView6.setOnClickListener(this);
		frameView7.setOnClickListener(this);
		frameView8.setOnClickListener(this);
		frameView9.setOnClickListener(this);
		frameView10.setOnClickListener(this);
		frameView11.setOnClickListener(this);
		frameView12.setOnClickListener(this);
		frameView13.setOnClickListener(this);
		frameView14.setOnClickListener(this);
		frameView15.setOnClickListener(this);
		frameView16.setOnClickListener(this);
		frameView17.setOnClickListener(this);
		frameView18.setOnClickListener(this);
		frameView19.setOnClickListener(this);
		frameView20.setOnClickListener(this);

		effectView1 = (ImageView) findViewById(R.id.effect1);
		effectView2 = (ImageView) findViewById(R.id.effect2);
		effectView3 = (ImageView) findViewById(R.id.effect3);
		effectView4 = (ImageView) findViewById(R.id.effect4);
		effectView5 = (ImageView) findViewById(R.id.effect5);
		effectView6 = (ImageView) findViewById(R.id.effect6);
		effectView7 = (ImageView) findViewById(R.id.effect7);
		effectView1.setOnClickListener(this);
		effectView2.setOnClickListener(this);
		effectView3.setOnClickListener(this);
		effectView4.setOnClickListener(this);
		effectView5.setOnClickListener(this);
		effectView6.setOnClickListener(this);
		effectView7.setOnClickListener(this);

		gadapter = new FrameGalleryAdapter(this);
		// The overlay is added on top of frame_txt once; addtxt later only changes its text, font,
		// color and size.
		mTextOverlayView = new TextOverlayView(getApplicationContext());
		frame_text = (FrameLayout) findViewById(R.id.frame_txt);
		frame_text.addView(mTextOverlayView);

		frameImage = (ImageView) findViewById(R.id.imageview_id);
		photoImage = (ImageView) findViewById(R.id.iv_mov);
		appState = (Global) getApplication();
		// Global's bitmap is set before this screen opens; applyEffect reads it again each time,
		// so effects never stack on each other.
		photoImage.setImageBitmap(appState.getBitmap());

		photoImage.setOnTouchListener(new com.d.a.MultiTouchListener());

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels (left 450, top 20, right 50, bottom 50), so the start position
		// differs across screen densities.
		params.setMargins(450, 20, 50, 50);
		photoImage.setLayoutParams(params);
		
		Intent intent = getIntent();
		// "pos" is compared against view ids R.id.frame1 to frame20, not 0 to 19. A missing extra
		// gives 0, which matches no resource id, so the layout's own frame stays.
		int pos = intent.getIntExtra("pos", 0);
		switch (pos) {
		case R.id.frame1:
			frameImage.setImageResource(R.drawable.frame1);
			break;
		case R.id.frame2:
			frameImage.setImageResource(R.drawable.frame2);
			break;
		case R.id.frame3:
			frameImage.setImageResource(R.drawable.frame3);
			break;
		case R.id.frame4:
			frameImage.setImageResource(R.drawable.frame4);
			break;
		case R.id.frame5:
			frameImage.setImageResource(R.drawable.frame5);
			break;
		case R.id.frame6:
			frameImage.setImageResource(R.drawable.frame6);
			break;
		case R.id.frame7:
			frameImage.setImageResource(R.drawable.frame7);
			break;
		case R.id.frame8:
			frameImage.setImageResource(R.drawable.frame8);
			break;

		case R.id.frame9:
			frameImage.setImageResource(R.drawable.frame9);
			break;
		case R.id.frame10:
			frameImage.setImageResource(R.drawable.frame10);
			break;

		case R.id.frame11:
			frameImage.setImageResource(R.drawable.frame11);
			break;
		case R.id.frame12:
			frameImage.setImageResource(R.drawable.frame12);
			break;

		case R.id.frame13:
			frameImage.setImageResource(R.drawable.frame13);
			break;

		case R.id.frame14:
			frameImage.setImageResource(R.drawable.frame14);
			break;
		case R.id.frame15:
			frameImage.setImageResource(R.drawable.frame15);
			break;
		case R.id.frame16:
			frameImage.setImageResource(R.drawable.frame16);
			break;
		case R.id.frame17:
			frameImage.setImageResource(R.drawable.frame17);
			break;
		case R.id.frame18:
			frameImage.setImageResource(R.drawable.frame18);
			break;

		case R.id.frame19:
			frameImage.setImageResource(R.drawable.frame19);
			break;
		case R.id.frame20:
			frameImage.setImageResource(R.drawable.frame20);
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// System.gc is only a request, which the VM may ignore.
		System.gc();
		super.onDestroy();
	}

	public void save(View v) {
		// Requests camera as well as storage access, with request code 100. The grant or denial
		// reaches SaveCallback through onRequestPermissionsResult.
		permissionRequester = new PermissionRequester(this,new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
		permissionRequester.setCallback(new SaveCallback());
	}

	public void selecteffect(View v) {
		// Opening effects also closes frames; closing leaves frames as they were.
		if (effectsVisible) {
			effectsScroll.setVisibility(View.GONE);
			effectsVisible = false;
		} else {
			effectsScroll.setVisibility(View.VISIBLE);
			framesScroll.setVisibility(View.GONE);
			framesVisible = false;
			effectsVisible = true;
		}
	}

	public void selectframe(View v) {

		// Opening frames also closes effects, the mirror of selecteffect.
		if (framesVisible) {
			framesVisible = false;
			framesScroll.setVisibility(View.GONE);
		} else {
			framesVisible = true;
			effectsScroll.setVisibility(View.GONE);
			framesScroll.setVisibility(View.VISIBLE);
		}
	}

	//create Text Dialog with option
	public void addtxt(View v) {
		// A new dialog is built on every tap; since it can't be cancelled, only Cancel or OK
		// closes it.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.text_custom_dialog);
		dialog.setCancelable(false);
		input = (EditText) dialog.findViewById(R.id.et_view);
		// Prefills the editor with the overlay's current text, trimmed.
		input.setText(mTextOverlayView.getText().toString().trim() + "");
		dialog.setTitle("Text Appearance");
		dialog.show();
		fontSpinner = (Spinner) dialog.findViewById(R.id.spinner_text_style);
		colorButton = (ImageButton) dialog.findViewById(R.id.ibtn_color_text);

		// Rows come from fontFiles, so a spinner position is directly a fontFiles index.
		fontSpinner.setAdapter(new FontAdapter(this, R.layout.spinner_row,
				fontFiles));
		fontSpinner.setOnItemSelectedListener(new FontSelectListener());
		// Starts from the color kept in Global, which showColorPicker updates.
		colorButton.setBackgroundColor(appState.getBackgroundColor());
		colorButton.setOnClickListener(new ColorButtonListener());
		Button CancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		CancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
		// Font index and color are read from Global at tap time. Cancel leaves the overlay as it
		// was, though Global may already hold the new picks.
		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mTextOverlayView.setTextColor(appState.getBackgroundColor());
				mTextOverlayView.setTypeface(Typeface.createFromAsset(getAssets(),
						fontFiles[appState.getIndex()]));
				mTextOverlayView.setText(input.getText().toString().trim());
				dialog.dismiss();
			}
		});
		// Size and touch listener are reset on every open, even if the dialog is later cancelled.
		mTextOverlayView.setTextSize(58);
		mTextOverlayView.setOnTouchListener(new com.d.a.MultiTouchListener());
	}

	/**
	 * Stores only the position; the font is applied when OK is pressed.
	 */
	class FontSelectListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			appState.setIndex(position);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Shows each font file as a sample text row drawn in that font, both closed and in the
	 * drop-down.
	 */
	public class FontAdapter extends ArrayAdapter<String> {

		public FontAdapter(Context ctx, int txtViewResourceId,
				String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getRowView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, cnvtView, prnt);
		}

		public View getRowView(int pos, View cnvtView, ViewGroup prnt) {
			// Every call inflates a new row and loads the Typeface from assets again; cnvtView is
			// not reused.
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.spinner_row, prnt, false);
			TextView tv = (TextView) view.findViewById(R.id.textView1);
			tv.setText("Sboard_Home Photo");
			tv.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[pos]));
			return view;
		}
	}

	class ColorButtonListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			showColorPicker();
		}
	}

	/**
	 * Leaves rate_status at "0", so the prompt can show again at the sixth save.
	 */
	class RateCancelListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Sets rate_status to "1" before opening the store listing, so no later save prompts again.
	 */
	class RatePositiveListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			SharedPreferences.Editor editor = getSharedPreferences(
					"Rate_Preferences", MODE_PRIVATE).edit();
			editor.putString("rate_status", "1");
			editor.commit();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getPackageName())));

		}
	}

	public void showColorPicker() {
		// Opens at Global's color. A pick updates the button and Global right away; the overlay
		// gets the color only on OK in the text dialog.
		ColorPickerDialog cd = new ColorPickerDialog(
				Sboard_SelectedImageActivity.this, appState.getBackgroundColor(),
				new ColorPickerDialog.ColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						colorButton.setBackgroundColor(color);
						appState.setBackgroundColor(color);
					}
				});
		cd.show();
	}

	//to Apply Different effect
	void applyEffect(int effect) {
		// Removes the gray view filter from effect7, so any other effect shows without it.
		photoImage.clearColorFilter();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Applying Effect");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		// The Handler is created on the main thread, so after one second the work runs there. Its
		// pixel loops then block only after the progress dialog has been shown.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				runOnUiThread(new ApplyEffectRunnable());
			}
			class ApplyEffectRunnable implements Runnable {

				@Override
				public void run() {
					// Each bitmap case starts from Global's original; effect3 simply restores it.
					switch (effect) {
					case R.id.effect1:
						photoImage.setImageBitmap(applySepia(appState.getBitmap()));
						break;
					case R.id.effect2:
						photoImage.setImageBitmap(applyGrayscale(appState.getBitmap()));
						break;
	
					case R.id.effect3:
						photoImage.setImageBitmap(appState.getBitmap());
						break;
					case R.id.effect4:
						photoImage.setImageBitmap(effectsHelper.applyIntensityEffect(
								appState.getBitmap(), 80));
						break;
	
					case R.id.effect5:
						photoImage.setImageBitmap(effectsHelper.applyColorFilter(
								appState.getBitmap(), 255, 0, 0));
						break;
	
					case R.id.effect6:
						photoImage.setImageBitmap(effectsHelper.applyLevelEffect(
								appState.getBitmap(), 64));
						break;
					case R.id.effect7:
						// Unlike the others, this keeps whatever bitmap is shown and adds a gray
						// view filter; after effect1 it turns the sepia image gray.
						ColorMatrix matrix = new ColorMatrix();
						matrix.setSaturation(0);
	
						ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
								matrix);
						photoImage.setColorFilter(filter);
						break;
					}
					// Reached after every case, so the dialog closes even for an id no case
					// matches.
					progressDialog.cancel();
				}
			}
		}, 1000L);
	}

	public void share(View v) {
			// Unlike save, this asks only for storage access; the result reaches ShareCallback.
			permissionRequester = new PermissionRequester(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
			permissionRequester.setCallback(new ShareCallback());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// permissionRequester stays null until save or share is tapped.
		if (permissionRequester != null) {
			// Passes the result to the most recent PermissionRequester, which selects which
			// callback method runs.
			permissionRequester.handleResult(requestCode, permissions, grantResults);
		}
	}
}
