/*
 * Checks the photo screen: how a camera picture is scaled and turned by its EXIF tag, how a
 * gallery pick is read from a content Uri, and that continuing without a photo only toasts. A
 * loaded photo is stored in the Global application and shown on choose_photo. Continuing with a
 * photo starts the frames screen. Each test reaches the screen from the launcher through Flow, and
 * Flow.source grants the permissions that Camera or Gallery asks for.
 */
package com.valvovel.bjpphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Sboard_HomeScreen: the photo from the camera or the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    @Test
    public void continueWithoutPhotoAsksForOne() {
        Sboard_HomeScreen screen = openPhotoScreen();
        screen.findViewById(R.id.tv_goto_frames).performClick();
        assertEquals("Please Select An Image !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoIsScaledToWidth400AndTurnedByExif() throws Exception {
        Sboard_HomeScreen screen = openPhotoScreen();
        Intent camera = Flow.source(screen, R.id.camera_text);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera app writes a 800 x 600 picture, red left and blue right, taken turned by 90.
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            halves(800, 600).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The EXIF tag is written after the JPEG, so the saved file carries a 90-degree
        // orientation.
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The result carries no data: the picture is read from the EXTRA_OUTPUT path.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        Bitmap photo = ((Global) screen.getApplication()).getBitmap();
        // 800 x 600 scaled to width 400 gives 400 x 300. Turning it by 90 gives 300 x 400.
        assertEquals(300, photo.getWidth());
        assertEquals(400, photo.getHeight());
        // Turned clockwise: the left half is now on top.
        assertTrue(Color.red(photo.getPixel(150, 50)) > 200);
        assertTrue(Color.blue(photo.getPixel(150, 350)) > 200);
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.choose_photo)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());

        screen.findViewById(R.id.tv_goto_frames).performClick();
        assertEquals(Sboard_FramesActivity.class.getName(), Flow.componentOf(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void cameraWithoutPictureOrCancelledLeavesNoPhoto() {
        Sboard_HomeScreen screen = openPhotoScreen();
        Intent camera = Flow.source(screen, R.id.camera_text);
        // An OK result with nothing written to the output path, then a cancelled one; neither may
        // leave a photo in Global.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(((Global) screen.getApplication()).getBitmap());
        screen.findViewById(R.id.tv_goto_frames).performClick();
        assertEquals("Please Select An Image !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPhotoIsLoadedFromItsContentUri() throws Exception {
        Sboard_HomeScreen screen = openPhotoScreen();
        Intent gallery = Flow.source(screen, R.id.gallery_text);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        halves(800, 600).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // Maps the content Uri to the JPEG's bytes, so opening it through the content resolver
        // returns them.
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        Global app = (Global) screen.getApplication();
        // Polls up to 200 times 20 ms, about 4 s, running posted main-looper work each time, until
        // the photo arrives.
        for (int i = 0; i < 200 && app.getBitmap() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap photo = app.getBitmap();
        assertNotNull(photo);
        // x = 10 at mid-height lies in the red left half, so the gallery photo is not turned.
        assertTrue(Color.red(photo.getPixel(10, photo.getHeight() / 2)) > 200);
        // The view shows the same bitmap instance that Global holds.
        assertSame(photo, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.choose_photo)).getDrawable()).getBitmap());

        screen.findViewById(R.id.tv_goto_frames).performClick();
        assertEquals(Sboard_FramesActivity.class.getName(), Flow.componentOf(shadowOf(screen).getNextStartedActivity()));
    }

    private static Sboard_HomeScreen openPhotoScreen() {
        Sboard_Home home = Flow.start();
        home.findViewById(R.id.tv_choose_photo).performClick();
        return Flow.next(home);
    }

    /**
     * Paints the whole bitmap blue, then clips to the left width / 2 columns and paints them red.
     * An odd width gives the extra column to the blue half.
     */
    static Bitmap halves(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        return bitmap;
    }
}
