/*
 * Checks the home screen's buttons, the storage permission flow, its outside links and the
 * MoreApps exit screen reached with back. The exit screen's double-back rule and the rate prompt's
 * schedule are checked too. The schedule is kept in the "rate_prompt" shared preferences under
 * first_launch. Each test starts the app from its launcher activity through Flow, and the exit
 * screen is opened with back on a fresh home screen.
 */
package com.valvovel.bjpphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sboard_Home and the MoreApps exit screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The order matters: assertArrayEquals compares the requested permissions in this order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Test
    public void choosePhotoOpensPhotoScreen() {
        Sboard_Home home = Flow.start();
        home.findViewById(R.id.tv_choose_photo).performClick();
        assertEquals(Sboard_HomeScreen.class.getName(), Flow.componentOf(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void viewFilesOpensFilesOnceStorageIsGranted() {
        Sboard_Home home = Flow.start();
        home.findViewById(R.id.tv_view_files).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // Granting both permissions makes home start FilesScreen.
        Flow.answer(home, true);
        assertEquals(FilesScreen.class.getName(), Flow.componentOf(shadowOf(home).getNextStartedActivity()));

        // Granted already: the next tap opens the files without asking again.
        home.findViewById(R.id.tv_view_files).performClick();
        // assertSame shows that no new permission request was recorded for the second tap.
        assertSame(request, shadowOf(home).getLastRequestedPermission());
        assertEquals(FilesScreen.class.getName(), Flow.componentOf(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void deniedStorageToastsUnlessDeniedForGood() {
        Sboard_Home home = Flow.start();
        home.findViewById(R.id.tv_view_files).performClick();
        // Denied with no rationale flag set: no toast is expected.
        Flow.answer(home, false);
        assertEquals(0, ShadowToast.shownToastCount());

        // With the rationale flag set for both permissions, the next denial toasts and starts
        // nothing.
        for (String permission : STORAGE) {
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        home.findViewById(R.id.tv_view_files).performClick();
        Flow.answer(home, false);
        assertEquals("Storage Access Permission is Required", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void linksOpenDeveloperPageMarketAndExitScreen() {
        Sboard_Home home = Flow.start();
        home.findViewById(R.id.tv_more_apps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Publisher",
                shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btnrate).performClick();
        assertEquals("market://details?id=com.valvovel.bjpphotoframe", shadowOf(home).getNextStartedActivity().getDataString());
        home.onBackPressed();
        // Back on home does not finish it; it starts MoreApps instead.
        assertFalse(home.isFinishing());
        assertEquals(MoreApps.class.getName(), Flow.componentOf(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void exitScreenButtons() {
        MoreApps exit = openExitScreen();
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
        // Exit finishes the screen and starts a home-category intent; Cancel only finishes.
        assertTrue(shadowOf(exit).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        MoreApps cancel = openExitScreen();
        cancel.findViewById(R.id.cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(cancel).getNextStartedActivity());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        MoreApps exit = openExitScreen();
        exit.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The second back comes 2000 ms after the first, which is too late. It toasts again,
        // giving 2 toasts in all, and does not finish.
        Flow.idle(2000);
        exit.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(exit.isFinishing());

        // The third back comes 1900 ms after the second, which is within the window, so the screen
        // finishes and the home intent starts.
        Flow.idle(1900);
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
        assertTrue(shadowOf(exit).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void ratePromptShowsWhenDueUntilAnswered() {
        // Five launches, but the first one was today: not due yet.
        for (int i = 0; i < 5; i++) {
            openExitScreen();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Moves first_launch back 8 days, at 86400000 ms per day, so the next exit screen finds
        // the prompt due.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).edit()
                .putLong("first_launch", System.currentTimeMillis() - 8 * 86400000L).apply();
        MoreApps due = openExitScreen();
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(later.isShowing());
        assertEquals(due.getString(R.string.my_own_message),
                ((TextView) later.findViewById(android.R.id.message)).getText().toString());
        // The neutral button defers the prompt. The next exit screen shows a new dialog, which
        // assertNotSame checks.
        later.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Flow.idle(0);

        MoreApps again = openExitScreen();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(later, rate);
        // The positive button opens the market page for the app's package.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle(0);
        assertEquals("market://details?id=com.valvovel.bjpphotoframe", shadowOf(again).getNextStartedActivity().getDataString());

        openExitScreen();
        // Once the prompt has been answered with rate, no new dialog appears; the latest one is
        // still the old dialog.
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    private MoreApps openExitScreen() {
        Sboard_Home home = Flow.start();
        home.onBackPressed();
        return Flow.next(home);
    }
}
