/*
 * Finds the launcher through the package manager instead of naming the class. It then checks that
 * the manifest's launch activity is the one that asks for the microphone and camera and opens both
 * the clap and the don't-touch screens.
 */
package com.jaltafen.findphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jaltafen.findphone.donttouch.MainActivityfordonottouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start: the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAsksForMicAndCameraAndOpensBothScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher, and the next line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher is not an Activity, and it gives
        // buildActivity a typed class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // assertArrayEquals compares position by position, so the request order matters too.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                shadow.getLastRequestedPermission().requestedPermissions);

        activity.findViewById(R.id.clap_btn).performClick();
        // getNextStartedActivity removes the entry it returns, so each click is checked against
        // its own start.
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.donttouch_btn).performClick();
        assertEquals(MainActivityfordonottouch.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
