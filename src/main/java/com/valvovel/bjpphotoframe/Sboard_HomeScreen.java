/*
 * Photo-picking screen. Tapping the image opens a dialog offering the camera or the gallery, and
 * each choice is gated by a PermissionRequester whose answers come back through
 * onRequestPermissionsResult. onActivityResult turns the returned photo into a Bitmap sized around
 * 400 pixels, stores it in the Global application object with setBitmap, shows it in
 * chooseImageView and sets imageSelected. Continue checks imageSelected and opens
 * Sboard_FramesActivity, going through an interstitial first when one is loaded. A native banner
 * loads on create, following the same pattern as the home screen.
 */
package com.valvovel.bjpphotoframe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.permission.helper.PermissionRequester;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.io.File;
import java.io.IOException;

public class Sboard_HomeScreen extends Activity {
    TextView framesTextView;
    ImageView chooseImageView;
    /**
     * Set to true only after a Bitmap has been stored in app and shown; Continue reads it. It
     * starts false in each new instance because onCreate restores nothing from savedInstanceState.
     */
    boolean imageSelected = false;
    /**
     * Holds the scaled, unrotated camera image; the gallery path never assigns it. onDestroy
     * recycles it.
     */
    Bitmap photoBitmap;
    /**
     * Set in onCreate, before any onActivityResult can call app.setBitmap.
     */
    Global app;
    /**
     * Replaced on every dialog choice so that onRequestPermissionsResult reaches the requester
     * that asked most recently.
     */
    PermissionRequester permissionHelper;
    /**
     * Either the camera's temp.jpg found on the storage root, or the File that FileUtils.fromUri
     * returns for a gallery pick.
     */
    File imageFile;
    Animation zoomAnimation;
    private NativeBannerAd bannerAd;
    private LinearLayout adContainer;
    private InterstitialAd interstitialAd;

    /**
     * Same banner flow as the home screen, but with this screen's own placement.
     */
    private void loadBannerAd() {
        bannerAd = new NativeBannerAd(this, "YOUR_PLACEMENT_ID_HOMESCREEN");
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Looked up only on a successful load, after setContentView has run in onCreate.
                adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                // Add the ad view to your activity layout
                View adView = NativeBannerAdView.render(getApplicationContext(), bannerAd, NativeBannerAdView.Type.HEIGHT_100);
                adContainer.addView(adView);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

        });
        // Asynchronous; a failure reaches the empty onError and leaves the container empty.
        bannerAd.loadAd();
    }


    public void loadInterstitialAd() {
        // Destroys the previous ad before replacing it. When this runs from
        // onInterstitialDismissed, the destroyed ad is the one that was just dismissed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Uses a different unit string than the home and splash screens.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        interstitialAd.loadAd();
    }


    /**
     * Same flow as the home screen. With a non-null interstitialAd whose isAdLoaded() is true,
     * Sboard_FramesActivity is started from the listener's onError or onInterstitialDismissed.
     * Otherwise it starts at once.
     */
    private void showFramesScreen(){
        // Continue always goes through this ad. After a dismissal it is replaced by an unloaded
        // one, so a quick second tap navigates directly.
        if(interstitialAd!=null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                // A failed show still launches the frames screen with the same Global call as the
                // other two paths.
                @Override
                public void onError(Ad ad, AdError adError) {
                    ((Global) getApplication()).launchActivity(Sboard_HomeScreen.this, new Intent(getApplicationContext(), Sboard_FramesActivity.class), true, false);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The launch below uses only the application and this activity, not the ad
                    // that loadInterstitialAd just destroyed.
                    loadInterstitialAd();// on dismissed , need to load again and again !!
                    ((Global) getApplication()).launchActivity(Sboard_HomeScreen.this, new Intent(getApplicationContext(), Sboard_FramesActivity.class), true, false);

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
        }else{
            ((Global) getApplication()).launchActivity(Sboard_HomeScreen.this, new Intent(getApplicationContext(), Sboard_FramesActivity.class), true, false);


        }

    }


    class SourceChooserListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new dialog is built on every tap. Both rows dismiss it before asking for
            // permissions, so it never stays behind the system prompt.
            final Dialog dialog = new Dialog(Sboard_HomeScreen.this);
            dialog.setTitle("Select Image ");
            dialog.setContentView(R.layout.dialog_layout);

            LinearLayout cameraTextView = (LinearLayout) dialog.findViewById(R.id.camera_text);
            LinearLayout galleryTextView = (LinearLayout) dialog.findViewById(R.id.gallery_text);

            cameraTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Requests the camera and both storage permissions with code 100. The photo is
                    // later read back from external storage in onActivityResult.
                    permissionHelper = new PermissionRequester(Sboard_HomeScreen.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    permissionHelper.setCallback(new CameraPermissionCallback());

                }

                class CameraPermissionCallback implements PermissionRequester.PermissionCallback {

                    @Override
                    public void onPermissionGranted() {
                        // EXTRA_OUTPUT makes the camera app write the photo to temp.jpg on the
                        // storage root, where onActivityResult searches for it. The request code
                        // 111 identifies this path.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,   //set the image file name
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                        startActivityForResult(cameraIntent, 111);
                    }

                    @Override
                    public void onIndividualPermissionGranted(String[] grantedPermission) {
                        Log.d("", "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
                    }

                    @Override
                    public void onPermissionDenied() {
                        // The user sees only this toast; the camera does not open.
                        Toast.makeText(getApplicationContext(), "Storage Access Permission is Required", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionDeniedBySystem() {
                        Log.d("", "onPermissionDeniedBySystem() called");
                    }
                }
            });
            galleryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Same permission set and request code as the camera row; only the callback
                    // differs.
                    permissionHelper = new PermissionRequester(Sboard_HomeScreen.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    permissionHelper.setCallback(new GalleryPermissionCallback());

                }

                class GalleryPermissionCallback implements PermissionRequester.PermissionCallback {

                    @Override
                    public void onPermissionGranted() {
                        // ACTION_PICK over the external images collection returns the chosen
                        // image's Uri in data, and request code 222 marks it.
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickPhoto, 222);
                    }

                    @Override
                    public void onIndividualPermissionGranted(String[] grantedPermission) {
                        Log.d("", "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(getApplicationContext(), "Storage Access Permission is Required", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionDeniedBySystem() {
                        Log.d("", "onPermissionDeniedBySystem() called");
                    }
                }
            });
            dialog.show();
        }
    }

    class ContinueClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            /**
             * 1. if image selected , then go to frames
             * 2. else show a toast
             */

            if (imageSelected) {
                showFramesScreen();
            } else {
                Toast.makeText(getApplicationContext(), "Please Select An Image !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request 111 reads the camera file back from disk, applies its EXIF rotation and scales it
     * synchronously. Request 222 converts the picked Uri to a File and lets Glide decode it
     * asynchronously.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Cancelled or failed picks are ignored and the previous selection stays.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, Sboard_SelectedImageActivity.class);
            if (requestCode == 111) {
                // Searches the storage root for temp.jpg. If no such file is found or the root
                // can't be read, imageFile stays the directory, decoding fails and the outer
                // catch leaves imageSelected false.
                imageFile = new File(Environment
                        .getExternalStorageDirectory().toString());
                // listFiles returns null when the directory can't be read, which is why the null
                // check comes before the loop.
                File[] files = imageFile.listFiles();
                if (files != null) {
                    for (File temp : files) {
                        if (temp.getName().equals("temp.jpg")) {
                            imageFile = temp;
                            break;
                        }
                    }
                }
                try {
                    // Stays UNDEFINED only if the ExifInterface constructor throws; in that case
                    // rotate stays 0.
                    int orientation = ExifInterface.ORIENTATION_UNDEFINED;
                    int rotate = 0;
                    try {
                        ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                        // A missing tag reads as ORIENTATION_NORMAL, and like any value other than
                        // the three cases below, it leaves rotate at 0.
                        orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


                        // Example: ORIENTATION_ROTATE_90 sets rotate to 90, so createBitmap below
                        // turns the image 90 degrees clockwise.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate = 270;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotate = 90;
                                break;
                        }

                    } catch (IOException e) {
                        // An unreadable EXIF block is only logged; decoding still goes ahead with
                        // rotate 0.
                        e.printStackTrace();
                    }

                    // decodeFile returns null for a file it can't decode. The getWidth and
                    // getHeight calls below then throw into the outer catch, so imageSelected
                    // stays false.
                    photoBitmap = BitmapFactory.decodeFile(imageFile
                            .getAbsolutePath());
                    // Example: a 3000x4000 photo gives 4000 * (400.0 / 3000) = 533.33, truncated
                    // to 533, so the result is 400x533 and keeps the aspect ratio. The 400.0
                    // forces floating-point division; integer 400 / 3000 would be 0.
                    photoBitmap = Bitmap
                            .createScaledBitmap(
                                    photoBitmap,
                                    400,
                                    (int) (photoBitmap.getHeight() * (400.0 / photoBitmap
                                            .getWidth())), true);

                    // rotate the image ...
                    Matrix m = new Matrix();
                    // Rotation is applied after scaling, so a 90 or 270 turn makes the 400-pixel
                    // side the height.
                    m.postRotate(rotate);

                    // The rotated copy goes to Global for later screens, while photoBitmap keeps
                    // the unrotated scaled image.
                    app.setBitmap(Bitmap.createBitmap(photoBitmap, 0, 0,
                            photoBitmap.getWidth(), photoBitmap.getHeight(), m,
                            true));
                    // A second rotated copy is built for the preview instead of reusing the one
                    // passed to app.
                    chooseImageView.setImageBitmap(Bitmap.createBitmap(
                            photoBitmap, 0, 0, photoBitmap.getWidth(),
                            photoBitmap.getHeight(), m, true));

                    // Reached only when every step above succeeded.
                    imageSelected = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 222) {
                try {
                    // Any exception here, including one thrown by FileUtils.fromUri, is logged and
                    // leaves the earlier selection in place.
                    Uri selectedImage = data.getData();

                    imageFile = FileUtils.fromUri(this, selectedImage);
                    // The Bitmap arrives in onResourceReady below. imageSelected becomes true
                    // only there, so Continue stays blocked until it has run. The 400, 400 given
                    // to the constructor match the 400 width the camera path scales to.
                    Glide.with(this).load(imageFile).asBitmap().into(new SimpleTarget<Bitmap>(400, 400) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation transition) {
                            // Glide delivers this callback on the main thread, so the view can be
                            // updated directly here.
                            app.setBitmap(resource);
                            chooseImageView.setImageBitmap(resource);
                            imageSelected = true;
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window pans rather than resizing when a soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_homescreen);

        // Default VM policy, so a file:// Uri can be handed to the camera app
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Both ad loads start here; the banner finds its container later, in its own callback.
        loadBannerAd();
        loadInterstitialAd();

        // app must be assigned before any activity result arrives; onCreate always runs first, so
        // it is.
        app = (Global) getApplication();

        framesTextView = (TextView) findViewById(R.id.tv_goto_frames);
        chooseImageView = (ImageView) findViewById(R.id.choose_photo);

        framesTextView.setOnClickListener(new ContinueClickListener());
        chooseImageView.setOnClickListener(new SourceChooserListener());

        // The zoom-in animation is attached to the photo view so it plays when the view is drawn.
        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        chooseImageView.setAnimation(zoomAnimation);
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        try {
            // Only photoBitmap is recycled here. The null check covers the gallery path, which
            // never sets it.
            if (photoBitmap != null) {
                photoBitmap.recycle();
            }
            photoBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only a request to the VM to collect garbage; it may ignore it.
        System.gc();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Null until a dialog row is tapped, so earlier permission results are passed only to
        // super.
        if (permissionHelper != null) {
            permissionHelper.handleResult(requestCode, permissions, grantResults);
        }
    }
}
