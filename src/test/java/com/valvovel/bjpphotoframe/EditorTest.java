/*
 * Drives the photo editor end to end with native graphics. Each test walks through Flow from the
 * launcher to the frames screen, using a generated 200 x 100 camera photo. It then opens the
 * editor and acts on views found by id or by visible label. Results are checked on views, dialogs,
 * toasts, files on external storage and started intents. Helpers build multi-finger touch events,
 * find the colour picker's seek bars and compare colours with a tolerance.
 */
package com.valvovel.bjpphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sboard_FramesActivity and Sboard_SelectedImageActivity: frame, move, effects, text, save, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Solid fill of every test photo. The expected effect colours and the colour of the saved
     * picture below are all worked from (100, 150, 200).
     */
    private static final int PHOTO = Color.rgb(100, 150, 200);

    @Test
    public void tappedFrameOpensEditorWithThatFrameOverThePhoto() throws Exception {
        Sboard_FramesActivity frames = Flow.framesWithPhoto(photo());
        frames.findViewById(R.id.frame7).performClick();
        // The started intent's "pos" extra holds the clicked view's id, not a list index. The
        // default of 0 makes a missing extra fail the check.
        Intent intent = shadowOf(frames).getNextStartedActivity();
        assertEquals(R.id.frame7, intent.getIntExtra("pos", 0));

        Sboard_SelectedImageActivity editor = Flow.open(intent);
        assertEquals(R.drawable.frame7, frameShown(editor));
        // assertSame checks the editor shows the very bitmap instance that the Global application
        // holds.
        assertSame(((Global) editor.getApplication()).getBitmap(), photoShown(editor));
        // The whole photo lies on the screen, inside the layout that save draws.
        View photo = editor.findViewById(R.id.iv_mov);
        // getGlobalVisibleRect returns true if any part of the view shows. A visible rectangle as
        // wide and as tall as the view means none of it is clipped.
        Rect visible = new Rect();
        assertTrue(photo.getGlobalVisibleRect(visible));
        assertEquals(photo.getWidth(), visible.width());
        assertEquals(photo.getHeight(), visible.height());
    }

    @Test
    public void photoAndTextFollowTheFingers() throws Exception {
        Sboard_SelectedImageActivity editor = openEditor();
        View photo = editor.findViewById(R.id.iv_mov);
        // One finger from (10, 10) to (60, 40) moves the photo by the delta, giving a translation
        // of (50, 30).
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 60, 40);
        assertEquals(50, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);

        // The second finger's pointer index, 1, is packed into the action's index bits. The two
        // fingers start 100 px apart.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 40, 160, 40);
        // Pointer 1 moves to x = 260, so the spread grows from 100 to 200 and the scale becomes
        // 200 / 100 = 2. Pointer 0 stays still, so translation X keeps its 50.
        touch(photo, MotionEvent.ACTION_MOVE, 60, 40, 260, 40);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(50, photo.getTranslationX(), 0.01);

        Flow.tap(editor, "Text");
        // The text view is the first child of frame_txt. Dragging it from (0, 0) to (-20, 35)
        // gives a translation equal to the delta, negative values included.
        View text = ((FrameLayout) editor.findViewById(R.id.frame_txt)).getChildAt(0);
        touch(text, MotionEvent.ACTION_DOWN, 0, 0);
        touch(text, MotionEvent.ACTION_MOVE, -20, 35);
        assertEquals(-20, text.getTranslationX(), 0.01);
        assertEquals(35, text.getTranslationY(), 0.01);
    }

    @Test
    public void framesPanelSwapsFrameAndPanelsHideEachOther() throws Exception {
        Sboard_SelectedImageActivity editor = openEditor();
        View frames = editor.findViewById(R.id.frames_scroll);
        View effects = editor.findViewById(R.id.effects_scroll);
        Flow.tap(editor, "Frames");
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Picking a frame both swaps the frame drawable and closes the panel.
        editor.findViewById(R.id.frame12).performClick();
        assertEquals(R.drawable.frame12, frameShown(editor));
        assertEquals(View.GONE, frames.getVisibility());

        // Reopening Frames and then tapping Effects shows that only one panel is visible at a
        // time. A further tap on Frames closes the open panel.
        Flow.tap(editor, "Frames");
        Flow.tap(editor, "Effects");
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(View.VISIBLE, effects.getVisibility());
        Flow.tap(editor, "Frames");
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(View.GONE, effects.getVisibility());
        Flow.tap(editor, "Frames");
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void effectsAreComputedFromTheGlobalPhotoAfterOneSecond() throws Exception {
        Sboard_SelectedImageActivity editor = openEditor();
        Bitmap original = ((Global) editor.getApplication()).getBitmap();
        // One row per effect1 to effect6: the RGB expected at pixel (5, 5). null marks effect3,
        // which must put back the original bitmap instance itself. Row 5, (100, 0, 0), keeps only
        // the red of (100, 150, 200).
        int[][] expected = {
                { 190, 170, 150 }, { 143, 143, 143 }, null, { 180, 230, 255 }, { 100, 0, 0 }, { 64, 128, 192 } };
        int[] effects = { R.id.effect1, R.id.effect2, R.id.effect3, R.id.effect4, R.id.effect5, R.id.effect6 };
        // Effects are applied one after another, yet every row is worked from the original colour.
        // So each effect must start from Global's photo, not from the previous result.
        for (int i = 0; i < effects.length; i++) {
            applyEffect(editor, effects[i]);
            Bitmap shown = photoShown(editor);
            if (expected[i] == null) {
                assertSame(original, shown);
            } else {
                assertColor(expected[i], shown.getPixel(5, 5));
                assertEquals(original.getWidth(), shown.getWidth());
            }
        }
        // After six effects the Global photo still holds its colour, so effects produce new
        // bitmaps rather than painting into it.
        assertColor(new int[] { 100, 150, 200 }, original.getPixel(5, 5));

        // effect7 works through a ColorMatrixColorFilter on the view instead of a new bitmap.
        // Applying effect3 then clears that filter.
        applyEffect(editor, R.id.effect7);
        ImageView photo = editor.findViewById(R.id.iv_mov);
        assertTrue(photo.getColorFilter() instanceof ColorMatrixColorFilter);
        applyEffect(editor, R.id.effect3);
        assertNull(photo.getColorFilter());
    }

    @Test
    public void textDialogAppliesTextFontAndColourOnOkOnly() throws Exception {
        Sboard_SelectedImageActivity editor = openEditor();
        Flow.tap(editor, "Text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText("  Hello ");
        ((Spinner) dialog.findViewById(R.id.spinner_text_style)).setSelection(4);
        // Runs posted main-looper work, so the spinner's selection reaches the dialog before the
        // colour picker and OK are used.
        Flow.idle(0);
        dialog.findViewById(R.id.ibtn_color_text).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Sets the picker's first three seek bars to 0, 128 and 255.
        setPickerColour(picker, 0, 128, 255);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle(0);
        dialog.findViewById(R.id.btn_ok).performClick();

        TextView text = (TextView) ((FrameLayout) editor.findViewById(R.id.frame_txt)).getChildAt(0);
        // The entered "  Hello " is shown trimmed.
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.rgb(0, 128, 255), text.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 58,
                editor.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
        // Font 4 is 5.ttf, a monospaced one: narrow and wide letters take the same room.
        assertEquals(text.getPaint().measureText("MMMM"), text.getPaint().measureText("iiii"), 0.01);
        assertFalse(dialog.isShowing());

        // Reopening the dialog shows the text accepted last time.
        Flow.tap(editor, "Text");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.et_view)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_view)).setText("Other");
        dialog.findViewById(R.id.ibtn_color_text).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        // Red is chosen, but the picker's negative button and the dialog's Cancel are used. The
        // text and Global's colour must keep the values accepted earlier.
        setPickerColour(picker, 255, 0, 0);
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Flow.idle(0);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.rgb(0, 128, 255), ((Global) editor.getApplication()).getBackgroundColor());
    }

    @Test
    public void saveWritesTheWholePictureAndAsksForRatingOnThirdAndSixthSave() throws Exception {
        Sboard_SelectedImageActivity editor = tapAndGrantStorage("Save");
        assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());
        // A single file, named image followed by digits and .png, in the pictures' folder.
        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("image\\d+\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View layout = editor.findViewById(R.id.rl);
        // The picture's size equals the rl layout's, so the whole layout is drawn, not just the
        // photo.
        assertEquals(layout.getWidth(), picture.getWidth());
        assertEquals(layout.getHeight(), picture.getHeight());
        // The frame's border lies along the picture's edge.
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame1).getPixel(1, 1),
                picture.getPixel(1, 1));
        // The photo shows through the frame's clear middle, below its top border.
        View photo = editor.findViewById(R.id.iv_mov);
        // Sampled at the photo's horizontal middle, 10 px above its bottom edge, where the frame
        // lets the photo through.
        assertColor(new int[] { 100, 150, 200 },
                picture.getPixel(photo.getLeft() + photo.getWidth() / 2, photo.getBottom() - 10));

        // Saves 2 to 7 follow the first save above. A rating prompt counts as shown when the
        // latest AlertDialog is new and showing. It is expected on save 3 and save 6 only; for
        // example, on save 4 the latest dialog is still the one dismissed on save 3.
        AlertDialog seen = null;
        for (int save = 2; save <= 7; save++) {
            Flow.tap(editor, "Save");
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("save " + save, save == 3 || save == 6, latest != seen && latest.isShowing());
            if (latest != seen) {
                // The negative button dismisses the prompt. idle(0) lets the dismissal run before
                // the next save.
                latest.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                Flow.idle(0);
                seen = latest;
            }
        }
    }

    @Test
    public void shareSavesThePictureAndOffersIt() throws Exception {
        Sboard_SelectedImageActivity editor = tapAndGrantStorage("Share");
        // The started intent is a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared stream's path is the one file in the pictures' folder, and it is not empty.
        // Share therefore writes the picture before offering it.
        assertEquals(savedFolder().listFiles()[0], picture);
        assertTrue(picture.length() > 0);
    }

    @Test
    public void pictureThatCannotBeWrittenIsReportedAndNotShared() throws Exception {
        // A file stands where the pictures' folder goes, so the picture can't be written.
        Environment.getExternalStorageDirectory().mkdirs();
        // mkdirs above makes sure the parent exists. createNewFile returns true only if nothing
        // stood at that path before.
        assertTrue(savedFolder().createNewFile());
        Sboard_SelectedImageActivity editor = tapAndGrantStorage("Share");
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // No chooser is started after a failed write.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * Every editor opened this way shows frame1 over the generated photo.
     */
    private static Sboard_SelectedImageActivity openEditor() throws Exception {
        Sboard_FramesActivity frames = Flow.framesWithPhoto(photo());
        frames.findViewById(R.id.frame1).performClick();
        return Flow.next(frames);
    }

    /**
     * Opens the editor, takes back in the settings what the camera step granted, taps the button
     * and grants the permissions it asks for.
     */
    private static Sboard_SelectedImageActivity tapAndGrantStorage(String button) throws Exception {
        Sboard_SelectedImageActivity editor = openEditor();
        // Revokes the grants made during the camera step, so the tap must make a fresh permission
        // request. Flow.answer then finds that request as the next started activity.
        shadowOf(editor.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Flow.tap(editor, button);
        Flow.answer(editor, true);
        return editor;
    }

    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        return photo;
    }

    /**
     * The folder under external storage where saved pictures are expected.
     */
    private static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory(), "BJP Photo Frames");
    }

    private static int frameShown(Sboard_SelectedImageActivity editor) {
        // The resource id that the frame's drawable was created from, as recorded by its shadow.
        return shadowOf(((ImageView) editor.findViewById(R.id.imageview_id)).getDrawable()).getCreatedFromResId();
    }

    private static Bitmap photoShown(Sboard_SelectedImageActivity editor) {
        // The cast expects the photo view to hold a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_mov)).getDrawable()).getBitmap();
    }

    private static void applyEffect(Sboard_SelectedImageActivity editor, int effect) {
        Flow.tap(editor, "Effects");
        editor.findViewById(effect).performClick();
        // An effect shows a ProgressDialog at once. The result is expected only after the main
        // looper advances 1000 ms, when the dialog is gone.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Flow.idle(1000);
        assertFalse(progress.isShowing());
    }

    private static void setPickerColour(AlertDialog picker, int... rgb) {
        List<SeekBar> bars = new ArrayList<>();
        // Seek bars are gathered in depth-first order; the first three are taken as red, green and
        // blue.
        collectSeekBars(picker.getWindow().getDecorView(), bars);
        for (int i = 0; i < rgb.length; i++) {
            bars.get(i).setProgress(rgb[i]);
        }
    }

    /**
     * Pre-order walk, so bars are added in layout order. Views that are neither a SeekBar nor a
     * ViewGroup are skipped.
     */
    private static void collectSeekBars(View view, List<SeekBar> bars) {
        if (view instanceof SeekBar) {
            bars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSeekBars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    /**
     * Allows a difference of up to 2 per channel, so rounding in colour maths still passes; 141
     * against 143, for example.
     */
    private static void assertColor(int[] rgb, int color) {
        assertEquals(rgb[0], Color.red(color), 2);
        assertEquals(rgb[1], Color.green(color), 2);
        assertEquals(rgb[2], Color.blue(color), 2);
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds x, y pairs, one per finger. An odd trailing value is dropped by the integer
        // division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the pair order, so the second pair becomes pointer 1, matching
            // the index packed into ACTION_POINTER_DOWN.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta state, button state, device, edge flags,
        // source and flags are 0, and the precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
