/*
 * Checks FoundAlarm against the shared preferences. With every switch at its default, the alarm
 * vibrates, loops a tone and lights the torch, and tapping q turns all three off and returns to
 * MainActivity. A second test flips the three switches on the real Setting screen, then checks
 * that the alarm starts none of them.
 */
package com.jaltafen.findphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Vibrator;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The alarm, and the clap settings that shape it. */
@RunWith(RobolectricTestRunner.class)
public class FoundAlarmTest {
    private Context context;
    private SharedPreferences prefs;
    private Vibrator vibrator;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Declares a camera flash so the torch path has hardware to report.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Gives every data source empty media info, so the shadow MediaPlayer can prepare without
        // real audio.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void alarmRingsUntilTappedThenReturnsToMainActivity() {
        // Seeded true so the test can see the alarm clear it.
        prefs.edit().putBoolean("running", true).commit();
        ActivityController<FoundAlarm> controller = Robolectric.buildActivity(FoundAlarm.class).setup();
        FoundAlarm alarm = controller.get();
        // Kept because the assertions after the tap check that this same camera was released.
        Camera torch = alarm.cam;

        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(alarm.mediaPlayer.isPlaying());
        assertTrue(alarm.mediaPlayer.isLooping());
        assertTrue(shadowOf(torch).isPreviewing());
        // On open, the alarm sets "running" to false, sends DetectingService a "stop" start and
        // then stops it, so clap detection ends while the alarm shows.
        assertFalse(prefs.getBoolean("running", true));
        assertEquals("stop", shadowOf(alarm).getNextStartedService().getStringExtra("action"));
        assertEquals(DetectingService.class.getName(), shadowOf(alarm).getNextStoppedService().getComponent().getClassName());

        alarm.findViewById(R.id.q).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(alarm.mediaPlayer.isPlaying());
        assertTrue(shadowOf(torch).isReleased());
        assertEquals(MainActivity.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alarm.isFinishing());
        controller.pause().destroy();
    }

    @Test
    public void switchesOnTheSettingScreenSilenceTheAlarmAndBackLeavesIt() {
        // Every switch starts on, so one click each turns vibrate, ring and flash off in the
        // shared preferences.
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ((Switch) setting.findViewById(R.id.vibrate)).performClick();
        ((Switch) setting.findViewById(R.id.ring)).performClick();
        ((Switch) setting.findViewById(R.id.flash)).performClick();

        ActivityController<FoundAlarm> controller = Robolectric.buildActivity(FoundAlarm.class).setup();
        FoundAlarm alarm = controller.get();
        assertFalse(shadowOf(vibrator).isVibrating());
        // With ring and flash off, no player or camera is created at all, rather than created and
        // left stopped.
        assertNull(alarm.mediaPlayer);
        assertNull(alarm.cam);

        // Back leads to MainActivity, the same as the tap.
        alarm.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
        controller.pause().destroy();
    }
}
