/*
 * Exercises the don't-touch feature through its screen, its Settings activity and
 * ForegroundService under Robolectric. Tests press the start button and the PIN pad's tagged keys.
 * They then read the shadow application's service queues, the screen's prompt and drawables, and
 * the guard's player and sensor listeners.
 */
package com.jaltafen.findphone.donttouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.jaltafen.findphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** Don't touch: the screen, its PIN, its settings and the guard it starts. */
@RunWith(RobolectricTestRunner.class)
public class DontTouchTest {
    private Application app;
    private YourPreference preference;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flags and the preference are static, so a test starts from a stopped guard and no PIN.
        ForegroundService.IS_SERVICE_RUNNING = false;
        ForegroundService.check_ser = false;
        preference = YourPreference.getInstance(app);
        // An empty PIN with the switch off means a stop asks for no PIN.
        preference.save_pass("pass", "");
        preference.set_sw("sw", false);
        // Index 0 selects the first entry of Settings.tones.
        preference.save_tone("tone", 0);
        // Lets MediaPlayer.create prepare any raw resource in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Presses the PIN pad's keys, then the tick. */
    private static void enterPin(View pad, String pin) {
        for (char digit : pin.toCharArray()) {
            // Each digit key is found by a tag equal to that digit's character.
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
        // The tick submits the digits typed so far.
        pad.findViewWithTag("tick").performClick();
    }

    @Test
    public void startButtonStartsAndStopsTheGuard() {
        MainActivityfordonottouch screen = Robolectric.buildActivity(MainActivityfordonottouch.class).setup().get();
        // The first click sends START_ACTION and switches the button to the deactivate image.
        screen.strt_btn.performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), start.getComponent().getClassName());
        assertEquals(ForegroundService.START_ACTION, start.getAction());
        assertEquals(R.drawable.deact_btn_new, shadowOf(screen.strt_btn.getDrawable()).getCreatedFromResId());

        // With no PIN set, the second click stops the guard at once and restores the activate
        // image.
        screen.strt_btn.performClick();
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(ForegroundService.check_ser);
        assertEquals(R.drawable.act_btn_new, shadowOf(screen.strt_btn.getDrawable()).getCreatedFromResId());

        screen.set_btn.performClick();
        assertEquals(Settings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withThePinSwitchOnOnlyTheRightPinStopsTheGuard() {
        preference.save_pass("pass", "1234");
        preference.set_sw("sw", true);
        MainActivityfordonottouch screen = Robolectric.buildActivity(MainActivityfordonottouch.class).setup().get();
        // With the switch on, the second click opens the PIN window instead of stopping the guard.
        screen.strt_btn.performClick();
        screen.strt_btn.performClick();

        // The last two digits are swapped. The PIN is rejected, the fourth dot shows the ring
        // image, the guard keeps running and nothing is stopped.
        enterPin(screen.pass_view, "1243");
        assertEquals("Wrong PIN", screen.prompt.getText().toString());
        assertEquals(R.drawable.ring, shadowOf(screen.dot_four.getDrawable()).getCreatedFromResId());
        assertTrue(ForegroundService.IS_SERVICE_RUNNING);
        assertNull(shadowOf(app).getNextStoppedService());

        // The right PIN stops the guard, clears IS_SERVICE_RUNNING and closes the window.
        enterPin(screen.pass_view, "1234");
        assertFalse(ForegroundService.IS_SERVICE_RUNNING);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(screen.enter_pin_window.isShowing());
    }

    @Test
    public void aMovedPhonePlaysTheChosenToneUntilTheGuardStops() {
        // Index 2 is the third tone, which is checked below as R.raw.tone3.
        preference.save_tone("tone", 2);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added so that the guard's getDefaultSensor finds an accelerometer to register with.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MainActivityfordonottouch screen = Robolectric.buildActivity(MainActivityfordonottouch.class).setup().get();
        screen.strt_btn.performClick();
        // Built from the intent the screen started, so the guard sees START_ACTION and registers
        // its listener.
        ServiceController<ForegroundService> guard =
                Robolectric.buildService(ForegroundService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // This first event becomes the rest position.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        // Off by 0.5 on x and 0.3 on z, both within MARGIN of 2, so no player exists yet.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.5f, 0, 9.5f}).build());
        assertNull(guard.get().mediaPlayer);
        // x is off by 4, more than 2, so the tone starts looping.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{4, 0, 8}).build());
        MediaPlayer player = guard.get().mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(R.raw.tone3, shadowOf(player).getSourceResId());

        // Under Robolectric stopService is only recorded, so destroy is driven by hand below.
        screen.strt_btn.performClick();
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        guard.destroy();
        // END is the player's state after release, and the guard is no longer a sensor listener.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf(sensors).hasListener(guard.get()));
    }

    @Test
    public void settingsCreateAndChangeThePinAndSaveTheTone() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The PIN switch stays disabled until a PIN exists.
        assertFalse(settings.sw_btn.isEnabled());

        settings.pin_btn.performClick();
        // enterPin searches the whole view tree under the tick's root, which holds every key.
        enterPin(settings.tick.getRootView(), "1234");
        // A first PIN is saved at once and turns the switch on.
        assertEquals("1234", preference.get_pass("pass"));
        assertTrue(settings.sw_btn.isEnabled());
        assertTrue(preference.get_sw("sw"));

        settings.pin_btn.performClick();
        // Changing the PIN asks for the old one first, so a wrong entry gets the mismatch prompt.
        enterPin(settings.tick.getRootView(), "4321");
        assertEquals("Password Not Matched", settings.prompt.getText().toString());
        // Each cross press removes one typed digit, four in all, before the next try.
        for (int i = 0; i < 4; i++) {
            settings.cross.performClick();
        }
        // The old PIN, then the new one, replaces 1234 with 5678.
        enterPin(settings.tick.getRootView(), "1234");
        enterPin(settings.tick.getRootView(), "5678");
        assertEquals("5678", preference.get_pass("pass"));

        settings.spinner.setSelection(5);
        // Spinner selection callbacks are posted to the main looper, so the looper is run before
        // the saved tone is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, preference.get_tone("tone"));
        settings.play_btn.performClick();
        // Index 5 plays the sixth tone.
        assertEquals(R.raw.tone6, shadowOf(settings.mediaPlayer).getSourceResId());
        assertTrue(settings.mediaPlayer.isPlaying());
    }
}
