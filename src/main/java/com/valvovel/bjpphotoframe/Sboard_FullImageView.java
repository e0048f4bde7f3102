/*
 * Full-screen pager over the files in the external "BJP Photo Frames" folder, opened at the index
 * given by the "pos" extra. Share, delete and set-wallpaper each act on the pager's current item
 * by indexing imagePaths, so that list and the adapter must hold the same order. Delete rebuilds
 * the list and the adapter from disk and closes the screen once the folder is empty. A failure in
 * any of those three actions shows a dialog whose OK also closes the screen.
 */
package com.valvovel.bjpphotoframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Sboard_FullImageView extends Activity {

	ImageView shareButton, deleteButton, setButton;
	ViewPager viewPager;
	/**
	 * Filled in onCreate and rebuilt after each delete; pager position n maps to element n.
	 */
	ArrayList<String> imagePaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		imagePaths = new ArrayList<String>();

		File folder = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/BJP Photo Frames/");
		// A missing or unreadable folder leaves the list empty, and the pager then shows no pages.
		if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			if (files != null) {
				for (File f : files) {
					imagePaths.add(f.getAbsolutePath());
				}
			}
		}
		ImagePagerAdapter adapter = new ImagePagerAdapter(this, imagePaths);
		viewPager.setAdapter(adapter);
		// Defaults to 0 without the extra; ViewPager clamps an index past the last page to the
		// last one.
		viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
		shareButton = (ImageView) findViewById(R.id.share);
		deleteButton = (ImageView) findViewById(R.id.delete);
		setButton = (ImageView) findViewById(R.id.set);

		shareButton.setOnClickListener(new ShareListener());
		deleteButton.setOnClickListener(new DeleteListener());
		setButton.setOnClickListener(new WallpaperListener());
		AdSettings.addTestDevice("TEST_DEVICE_HASH");
		loadNativeAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<String> paths;
		private LayoutInflater inflater;
		private Context context;

		/**
		 * Keeps a reference to the given list; DeleteListener assigns a new list to imagePaths, so
		 * it must also build a new adapter around it.
		 */
		public ImagePagerAdapter(Context context, ArrayList<String> paths) {
			this.context = context;
			this.paths = paths;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public boolean isViewFromObject(View container, Object object) {
			// instantiateItem returns the page view itself as its key, so plain equality matches a
			// view to its key.
			return container.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.custom, container, false);
			assert view != null;
			ImageView imageview = (ImageView) view.findViewById(R.id.image);

			imageview.setImageBitmap(BitmapFactory.decodeFile(paths
					.get(position)));
			// Added at index 0 of the container; the returned view is the key that destroyItem
			// later removes.
			container.addView(view, 0);
			return view;
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Returning null and ignoring restoreState means the adapter keeps no state of its own
			// across saves.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	/**
	 * OK both dismisses the dialog and finishes the activity, so each catch that calls this ends
	 * the screen.
	 */
	public void showNoImageDialog() {

		AlertDialog build = new AlertDialog.Builder(this)
				.setMessage("No Image Available!")
				.setPositiveButton("OK", new DismissListener()).create();
		build.show();

	}

	private NativeBannerAd nativeAd;
	private LinearLayout adContainer;

	private void loadNativeAd() {
		nativeAd = new NativeBannerAd(this, "NATIVE_PLACEMENT_ID_FULL_IMAGE");
		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				// Render the native ad view into the container
				adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
				View adView = NativeBannerAdView.render(getApplicationContext(), nativeAd,
						NativeBannerAdView.Type.HEIGHT_100);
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

	class ShareListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			try {
				Intent share = new Intent(Intent.ACTION_SEND);

				// With an empty list get throws, and the catch below shows the no-image dialog
				// instead of a chooser.
				Uri imgUri = Uri.fromFile(new File(imagePaths.get(viewPager
						.getCurrentItem())));

				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, imgUri);
				startActivity(Intent.createChooser(share, "Share image using"));
			} catch (Exception ex) {
				showNoImageDialog();
			}

		}

	}

	class DeleteListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				File fdelete = new File(imagePaths.get(viewPager
						.getCurrentItem()));
				fdelete.delete();
				// Tells the media scanner about the deleted path so galleries drop it.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(fdelete)));
				Toast.makeText(getApplicationContext(), "Image Deleted",
						Toast.LENGTH_SHORT).show();
				// Relists the folder from disk so indexes match the files that remain. When none
				// are left the folder itself is removed and finish() is called, though the code
				// below still runs.
				imagePaths = new ArrayList<String>();
				File folder = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/BJP Photo Frames/");
				if (folder.isDirectory()) {
					File[] files = folder.listFiles();
					for (File f : files) {
						imagePaths.add(f.getAbsolutePath());
					}
					if (files.length == 0) {
						folder.delete();
						finish();
					}
				}
				ImagePagerAdapter adapter = new ImagePagerAdapter(
						Sboard_FullImageView.this, imagePaths);
				viewPager.setAdapter(adapter);
			} catch (Exception ex) {
				showNoImageDialog();
			}
		}

	}

	class DismissListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			dialog.dismiss();
			finish();

		}
	}

	class WallpaperListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {

				// The inner catch handles only the IOException that setBitmap declares, with a
				// failure toast. Other exceptions, such as an index past an empty list, reach the
				// outer catch and the dialog.
				try {
					WallpaperManager.getInstance(getApplicationContext())
							.setBitmap(
									BitmapFactory.decodeFile(imagePaths
											.get(viewPager.getCurrentItem())));
					Toast.makeText(Sboard_FullImageView.this,
							"Wallpaper Set Successfully!!", Toast.LENGTH_SHORT)
							.show();
				} catch (IOException ex) {
					Toast.makeText(Sboard_FullImageView.this,
							"Setting WallPaper Failed!!", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception ex) {
				showNoImageDialog();
			}
		}
	}

}
