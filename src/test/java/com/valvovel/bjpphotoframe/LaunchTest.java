/*
 * Checks the launcher's splash screen: its title, its 3 s delay before starting Sboard_Home with
 * FLAG_ACTIVITY_CLEAR_TOP while finishing itself, and that leaving the splash early starts
 * nothing.
 */
package com.valvovel.bjpphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashShowsThenOpensHomeAfterThreeSeconds() {
        // The launch intent comes from the manifest, looked up by package name.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valvovel.bjpphotoframe");
        Activity splash = Flow.open(launch);
        assertTrue(splash instanceof Sboard_Splash);
        TextView title = (TextView) shadowOf(splash).getContentView();
        assertEquals("BJP Photo Frames", title.getText().toString());

        // At 2900 ms nothing has started and the splash is still running. The next 100 ms reach
        // 3000 ms.
        Flow.idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        Flow.idle(100);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Sboard_Home.class.getName(), Flow.componentOf(home));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftWithinThreeSecondsOpensNothing() {
        ActivityController<Sboard_Splash> splash = Robolectric.buildActivity(Sboard_Splash.class).setup();
        // The splash is destroyed before its 3 s pass. Idling the full delay must then start no
        // activity.
        splash.pause().stop().destroy();
        Flow.idle(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
