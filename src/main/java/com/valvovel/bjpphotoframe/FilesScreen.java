/*
 * Shows every file in the app's external "BJP Photo Frames" folder as a tappable thumbnail grid,
 * with a native banner ad and an action-bar share of the store link. ImageAdapter lists the folder
 * when it is built. On a tap it records the position in selectedPosition and calls showFullImage,
 * which opens Sboard_FullImageView with that position as the "pos" extra, after an interstitial
 * when one is loaded. onCreate starts both ads, and onResume swaps in a fresh adapter so the grid
 * matches the folder after the viewer deletes files.
 */
package com.valvovel.bjpphotoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.io.File;
import java.util.ArrayList;

public class FilesScreen extends Activity {
	/**
	 * Bound in onCreate; onResume relies on it being set before it runs.
	 */
	GridView gridView;
	private ShareActionProvider shareProvider;
	/**
	 * Text share for the action bar. With package com.valvovel.bjpphotoframe the text ends in
	 * ...details?id=com.valvovel.bjpphotoframe, so the link follows whatever package the app is
	 * built under.
	 */
	private Intent createShareIntent()
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		shareIntent.putExtra(Intent.EXTRA_TITLE, "BJP Photo Frames");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "BJP Photo Frames"+"\n"
				+"https://play.google.com/store/apps/details?id=" + getPackageName());
		return shareIntent;
	}
	
	/**
	 * Static and replaced by each ImageAdapter constructor, so it holds the listing from the
	 * latest adapter; grid positions index into it.
	 */
	public static ArrayList<String> imagePaths;
	
	/**
	 * Written by the grid click listener and read later, possibly from an ad callback, when the
	 * viewer intent is built; it holds the last tapped position.
	 */
	int selectedPosition;
	private NativeBannerAd nativeAd;
	private LinearLayout adContainer; 
	private InterstitialAd interstitialAd;
	/**
	 * Requests one banner for this screen; only onAdLoaded acts, adding the rendered view to
	 * native_ad_container, so a failed load leaves that container as the layout defines it.
	 */
	private void loadNativeAd() {
		nativeAd = new NativeBannerAd(this, "NATIVE_PLACEMENT_ID_FILES");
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
	
	class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		/**
		 * Rebuilds the list from disk each time it is constructed. If the folder doesn't exist or
		 * can't be read, the grid is simply empty. Sboard_FullImageView lists the same folder on
		 * its own and neither sorts, so a grid index points at the same file only if both
		 * listings come back in the same order.
		 */
		ImageAdapter() {
			imagePaths = new ArrayList<String>();
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/BJP Photo Frames/");
			if (folder.isDirectory()) {
				File[] files = folder.listFiles();
				if (files != null) {
					for (File f : files) {
						imagePaths.add(f.getAbsolutePath());
					}
				}
			}
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		/**
		 * Returns the position itself, boxed, rather than the path.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Caches the thumbnail lookup on the recycled row view through setTag, so findViewById
		 * runs once per inflated row.
		 */
		class ViewHolder {
			ImageView thumbnail;
					
		}
		
		@Override
	    public View getView(final int position,  View view, ViewGroup parent)
	    {
			ViewHolder viewHolder;
	        
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.item, null);
				viewHolder.thumbnail = (ImageView) view.findViewById(R.id.thumbImage);
		
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			// decodeFile reads the whole image at full size on every bind; for a file it cannot
			// decode it returns null, which leaves the cell blank.
			viewHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
	        // The listener is set on every bind, not only on inflation, so a recycled view opens
	        // the position it now shows; e.g. a row first bound to 0 and rebound to 9 opens 9.
	        view.setOnClickListener(new View.OnClickListener() {
	        	
	            public void onClick(View v)
	            {
	               selectedPosition=position;
	               showFullImage();
	            }

				
	        });

	        return view;
	    }
	}
	
	/**
	 * The folder is listed here and again in onResume, which runs right after, so the first start
	 * reads the directory twice.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files);

		gridView = (GridView)findViewById(R.id.grid);
		gridView.setAdapter(new ImageAdapter());
		// Ad setup follows setContentView because the native ad callback looks up
		// native_ad_container in this layout.
		AdSettings.addTestDevice("TEST_DEVICE_HASH");
		loadNativeAd();
		loadInterstitialAd();
		

				
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Hooks the share menu item's action provider to the store-link intent once, when the menu
		// is created.
		getMenuInflater().inflate(R.menu.items, menu);
		MenuItem item = menu.findItem(R.id.share);
		shareProvider = (ShareActionProvider) item.getActionProvider();
		shareProvider.setShareIntent(createShareIntent());
	
		return super.onCreateOptionsMenu(menu);
	}
	
	private void showFullImage() {
		
		// When interstitialAd.isAdLoaded() is true, the viewer opens only from the
		// onInterstitialDismissed or onError callback. Otherwise it opens straight away.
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
                    // Loads a replacement interstitial before opening the viewer, so a later tap
                    // can show another ad.
                    loadInterstitialAd();
                    startActivity(new Intent(getApplicationContext(),Sboard_FullImageView.class)
					.putExtra("pos", selectedPosition));
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                	 startActivity(new Intent(getApplicationContext(),Sboard_FullImageView.class)
     				.putExtra("pos", selectedPosition));
                	
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

            });
        }else {
       
        	 startActivity(new Intent(getApplicationContext(),Sboard_FullImageView.class)
				.putExtra("pos", selectedPosition));

        }
		
	}
	
	/**
	 * Replaces the field with a new interstitial from the fb_interstitial4 string and starts its
	 * load; showFullImage shows it only once isAdLoaded reports true.
	 */
	public void loadInterstitialAd() {
		  
	    interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial4));
	    interstitialAd.loadAd();

	     }

	@Override
	protected void onDestroy() {
	
		 if(interstitialAd != null)
	            interstitialAd.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
			super.onResume();
			// A new adapter relists the folder, so files deleted or added while away show up when
			// the screen returns.
			gridView.setAdapter(new ImageAdapter());
	}
	
}
