/*
 * Runs DetectingService under Robolectric with a scripted microphone: ShadowAudioRecord hands out
 * the given 2048-byte frames in order, then silence. Each test seeds the "claps" preference,
 * starts the service with the "start" extra, and polls for the service to stop itself and for the
 * activity it started. The @After hook sends "stop" so one test's detector does not read frames
 * meant for the next.
 */
package com.jaltafen.findphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** Clap to alarm: the microphone's frames through Recorder, Detecting and musicg's ClapApi. */
@RunWith(RobolectricTestRunner.class)
public class DetectingServiceTest {
    /**
     * All-zero frames are silence. CLAP is filled once by the static block below.
     */
    private static final byte[] QUIET = new byte[2048], CLAP = new byte[2048];
    private DetectingService service;

    static {
        // Gaussian noise, a frame that ClapApi takes as a clap (found for this seed).
        Random random = new Random(0);
        for (int i = 0; i < CLAP.length; i += 2) {
            // Samples are 16-bit little-endian, low byte first, then the high byte from an
            // arithmetic shift. A scale of 5000 keeps almost every sample inside the short range.
            short sample = (short) (random.nextGaussian() * 5000);
            CLAP[i] = (byte) sample;
            CLAP[i + 1] = (byte) (sample >> 8);
        }
    }

    /** Feeds the microphone the given frames, then quiet ones. */
    private static void microphone(final byte[]... frames) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Shared by every read, so each frame is handed out once and in order.
            int next = 0;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Copies sizeInBytes from a 2048-byte frame, so a read larger than 2048 bytes
                // would throw.
                System.arraycopy(next < frames.length ? frames[next++] : QUIET, 0, audioData, offsetInBytes, sizeInBytes);
                return sizeInBytes;
            }
        });
    }

    private void startAsMainActivityDoes(int claps) {
        // Writes the same preference file the Setting screen writes, so the service reads this
        // clap count.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), Context.MODE_PRIVATE)
                .edit().putInt("claps", claps).commit();
        // Creates the service, then starts it with the "start" extra and start id 1, as
        // MainActivity's open button does.
        service = Robolectric.buildService(DetectingService.class, new Intent().putExtra("action", "start"))
                .create().startCommand(0, 1).get();
    }

    /** Waits for the detector thread to stop the service, and returns the activity it opened. */
    private Intent alarmWithin(long millis) throws InterruptedException {
        // Polls every 20 ms, which is up to 250 sleeps for 5000 ms. It ends early once the service
        // has stopped itself.
        for (long waited = 0; waited < millis && !shadowOf(service).isStoppedBySelf(); waited += 20) {
            Thread.sleep(20);
        }
        // Null when nothing was started, which the negative tests rely on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void stopDetection() {
        if (service != null) {
            // Start id 2 with the "stop" extra, the same request MainActivity's button sends to
            // turn detection off.
            service.onStartCommand(new Intent().putExtra("action", "stop"), 0, 2);
        }
    }

    @Test
    public void aClapOpensTheAlarmAndStopsTheService() throws Exception {
        // One quiet frame, then the clap. With "claps" at 1, that single clap is enough.
        microphone(QUIET, CLAP);
        startAsMainActivityDoes(1);
        Intent alarm = alarmWithin(5000);
        assertNotNull(alarm);
        assertEquals(FoundAlarm.class.getName(), alarm.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void quietFramesOrTooFewClapsOpenNothing() throws Exception {
        microphone();
        startAsMainActivityDoes(1);
        assertNull(alarmWithin(500));
        // Stops the first service before the second microphone script is installed.
        stopDetection();

        microphone(CLAP);
        // One clap against a required two must open nothing.
        startAsMainActivityDoes(2);
        assertNull(alarmWithin(500));
    }

    @Test
    public void aMicrophoneWhoseReadsFailEndsTheDetectorInsteadOfSpinning() throws Exception {
        final AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                reads.incrementAndGet();
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        startAsMainActivityDoes(1);
        Thread.sleep(300);
        // Exactly one read means the detector gave up on the first error code instead of reading
        // again.
        assertEquals(1, reads.get());
    }

    @Test
    public void aFrameOfSamples200IsKept() {
        byte[] samples200 = new byte[2048];
        for (int i = 0; i < samples200.length; i += 2) {
            samples200[i] = (byte) 200;
        }
        microphone(samples200);
        // Created but never started, so only the Recorder runs here.
        DetectingService service = Robolectric.buildService(DetectingService.class).create().get();
        DetectingService.Recorder recorder = service.new Recorder(service);
        recorder.startRecording();
        // Each sample has (byte) 200 as its low byte and 0 as its high byte, so every sample is
        // 200, and a frame must still come back.
        assertNotNull(recorder.getFrameBytes());
        recorder.stopRecording();
    }
}
