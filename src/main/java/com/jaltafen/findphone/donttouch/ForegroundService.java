/*
 * Runs as a foreground service that watches the accelerometer and starts a looping alarm tone once
 * the phone moves. onStartCommand, for the start action only, posts the ongoing notification and
 * registers the listener. onSensorChanged takes the first reading as the rest position and
 * compares every later one against it. onDestroy unregisters the listener and releases the player,
 * and the tone is the Settings.tones entry at the index YourPreference stores under "tone".
 */
package com.jaltafen.findphone.donttouch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.jaltafen.findphone.R;

/**
 * The guard. The first accelerometer reading is the rest position; a later one that strays from
 * it by more than MARGIN on any axis means the phone was moved, and the tone chosen in Settings
 * then loops until the service is stopped.
 */
public class ForegroundService extends Service implements SensorEventListener {
    /**
     * Both are kept by MainActivityfordonottouch: IS_SERVICE_RUNNING follows its start and stop
     * requests, check_ser the button it shows.
     */
    public static boolean IS_SERVICE_RUNNING = false;
    public static boolean check_ser = false;
    /**
     * The action MainActivityfordonottouch sends. A null intent or any other action posts no
     * notification and registers no sensor.
     */
    static final String START_ACTION = "com.marothiatechs.foregroundservice.action.startforeground";
    /** In m/s², well above a resting phone's jitter. */
    static final float MARGIN = 2f;
    static final String CHANNEL_ID = "guard";

    /**
     * Set only when a start action arrives, so it stays null if none ever did.
     */
    SensorManager sensorManager;
    float[] rest;
    /**
     * Null until a move is detected. Once set, it stops any further checks.
     */
    MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && START_ACTION.equals(intent.getAction())) {
            // Goes to the foreground before the listener is registered, using 101 as the
            // notification id.
            startForeground(101, buildNotification());
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        // If the system kills the service, it restarts it with the last intent, so the start
        // action runs again.
        return START_REDELIVER_INTENT;
    }

    private Notification buildNotification() {
        // Notification channels exist only from Android O. Creating the same channel id again on
        // each start is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Don't touch", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.drawable.icone)
                .setContentTitle("Don't touch is on")
                .setContentText("Tap to open")
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivityfordonottouch.class), 0))
                .build();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first event after registering becomes the rest position. It is cloned because the
        // framework may reuse the event's array.
        if (rest == null) {
            rest = event.values.clone();
            return;
        }
        // After a tone has started, later readings are ignored, so a second player is never
        // created.
        if (mediaPlayer != null) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            // Each axis is checked on its own. From a rest of (0, 0, 9.8), the reading (0.5, 0,
            // 9.5) is off by at most 0.5, so nothing plays. The reading (4, 0, 8) is off by 4 on
            // x, more than 2, so the tone starts.
            if (Math.abs(event.values[i] - rest[i]) > MARGIN) {
                mediaPlayer = MediaPlayer.create(this, Settings.tones[YourPreference.getInstance(this).get_tone("tone")]);
                // create returns null if the resource cannot be prepared. mediaPlayer then stays
                // null, and the next reading that strays tries again.
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
                return;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (mediaPlayer != null) {
            // The loop never ends by itself, so the tone stops only here. The field is cleared so
            // the released player is not used again.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
