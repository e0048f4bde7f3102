/*
 * Robolectric tests that run the app from its home screen to the grid of saved pictures and on to
 * the full-image viewer, over PNG files written into the "BJP Photo Frames" folder on external
 * storage. Each test first writes pictures with save, then reaches the grid through openFiles, and
 * the viewer through openViewer or a tapped cell. The tests check the started intents, the share
 * text, the wallpaper, deleting, and the dialog shown when a file has gone. Native graphics mode
 * keeps real pixel data, so the wallpaper's pixel can be compared with the saved colour.
 */
package com.valvovel.bjpphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ActivityChooserModel;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** FilesScreen and Sboard_FullImageView over the pictures saved in "BJP Photo Frames". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPicturesTest {
    /**
     * Every test writes its pictures into this folder, and the last delete in the viewer test
     * expects the folder itself to be gone.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "BJP Photo Frames");

    @Test
    public void gridShowsEachSavedPictureAndOpensTheTappedOne() throws Exception {
        save("image1.png", "image2.png");
        FilesScreen files = openFiles();
        GridView grid = files.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // A child count of 2 shows that both cells were laid out, not just counted by the adapter.
        assertEquals(2, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.thumbImage)).getDrawable());

        // Cells are numbered from zero, so tapping the second cell must start the viewer with
        // "pos" 1.
        grid.getChildAt(1).performClick();
        Intent viewer = shadowOf(files).getNextStartedActivity();
        assertEquals(Sboard_FullImageView.class.getName(), Flow.componentOf(viewer));
        assertEquals(1, viewer.getIntExtra("pos", -1));

        // The share provider's intent is read through its default history file, and its text holds
        // the folder name and the store link.
        Intent share = ActivityChooserModel.get(files, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals("BJP Photo Frames\nhttps://play.google.com/store/apps/details?id=com.valvovel.bjpphotoframe",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewerSharesSetsWallpaperAndDeletesUntilNoneIsLeft() throws Exception {
        save("image1.png", "image2.png");
        Sboard_FullImageView viewer = openViewer(1);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The viewer opened on page 1, so moving it to page 0 makes share, set and delete act on
        // the first path, which is kept for the checks after it is deleted.
        pager.setCurrentItem(0);
        String shown = viewer.imagePaths.get(0);

        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shown, ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        viewer.findViewById(R.id.set).performClick();
        assertEquals("Wallpaper Set Successfully!!", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper's pixel is green because save fills every picture with green.
        assertEquals(Color.GREEN, wallpaper.getPixel(0, 0));

        viewer.findViewById(R.id.delete).performClick();
        assertFalse(new File(shown).exists());
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(viewer.isFinishing());

        // The second delete removes the last picture, which empties the pager, removes the folder
        // and closes the viewer.
        viewer.findViewById(R.id.delete).performClick();
        assertEquals(0, pager.getAdapter().getCount());
        assertFalse(folder.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerWithoutPictureSaysSoAndClosesOnOk() throws Exception {
        save("image1.png");
        FilesScreen files = openFiles();
        // Another app removed the picture while the grid still shows it.
        new File(folder, "image1.png").delete();
        ((GridView) files.findViewById(R.id.grid)).getChildAt(0).performClick();
        Sboard_FullImageView viewer = Flow.next(files);

        // Each button shows the same dialog. Dismissing it means the next button's dialog becomes
        // the latest one.
        for (int button : new int[] { R.id.share, R.id.delete, R.id.set }) {
            viewer.findViewById(button).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No Image Available!", shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
        }
        // After the loop, the latest dialog is the one opened by set. Its OK button is what closes
        // the viewer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle(0);
        assertTrue(viewer.isFinishing());
    }

    private Sboard_FullImageView openViewer(int index) {
        FilesScreen files = openFiles();
        ((GridView) files.findViewById(R.id.grid)).getChildAt(index).performClick();
        return Flow.next(files);
    }

    private FilesScreen openFiles() {
        Sboard_Home home = Flow.start();
        home.findViewById(R.id.tv_view_files).performClick();
        Flow.answer(home, true);
        return Flow.next(home);
    }

    private void save(String... names) throws Exception {
        // mkdirs also creates the parent folders, and it does nothing if the folder already
        // exists.
        folder.mkdirs();
        for (String name : names) {
            // Each picture is 40 by 30 pixels. PNG is lossless, so the quality of 100 has no
            // effect and the pixels read back unchanged.
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
