/*
 * Drives MainActivity's controls, then reads the results from the shared preferences and the
 * shadow activity's queues of started and stopped services and activities. The open button toggles
 * "running", sends DetectingService a start or stop action, and swaps its background between on
 * and off. The setting and back icons open their screens, and both ad containers end up hidden.
 */
package com.jaltafen.findphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Clap detection on and off, and the ads every screen asks for. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void openStartsThenStopsDetection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // The screen shows this toast as soon as it is set up.
        assertEquals("Enable Clap To Find..!", ShadowToast.getTextOfLatestToast());

        activity.open.performClick();
        assertTrue(prefs.getBoolean("running", false));
        Intent start = shadow.getNextStartedService();
        assertEquals(DetectingService.class.getName(), start.getComponent().getClassName());
        assertEquals("start", start.getStringExtra("action"));
        // getCreatedFromResId compares drawables by resource id, not by image content.
        assertEquals(R.drawable.on, shadowOf(activity.open.getBackground()).getCreatedFromResId());

        activity.open.performClick();
        // The default is true here, so only a written false passes.
        assertEquals(false, prefs.getBoolean("running", true));
        assertEquals("stop", shadow.getNextStartedService().getStringExtra("action"));
        // A stop is both sent as an action and requested through stopService, so both queues get
        // an entry.
        assertEquals(DetectingService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.off, shadowOf(activity.open.getBackground()).getCreatedFromResId());
    }

    @Test
    public void settingAndBackOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.ivSetting.performClick();
        assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.back.performClick();
        assertEquals(main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After starting main, back finishes this screen, so it is not left in the back stack.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adContainersThatGetNoAdAreHidden() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both must be GONE after setup, the state MyAdsManager's hide leaves a container in.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_container).getVisibility());
    }
}
