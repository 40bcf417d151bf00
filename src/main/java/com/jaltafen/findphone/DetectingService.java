/*
 * Runs clap detection as a foreground service. onStartCommand reads an "action" extra ("start" or
 * "stop") and builds a Recorder plus a Detecting thread, which pulls frames from the Recorder and
 * calls onWhistle once enough clap frames fall in its recent-frame window. onWhistle stops
 * detection, launches the FoundAlarm activity, and the service then stops itself.
 * startWhistleDetection and stopWhistleDetection are synchronized, and a start always tears down
 * the previous recorder and thread first, so a new pair replaces any old one. The runnedAlarm flag
 * is reset on each start and lets only the first detection of a session raise the alarm.
 */
package com.jaltafen.findphone;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class DetectingService extends Service implements Detecting.OnWhistleListener{
    private Detecting detectorThread;
    SharedPreferences preferences;
    /**
     * Set when the alarm is raised for the current session and cleared by startWhistleDetection;
     * onWhistle checks it from the detector thread.
     */
    boolean runnedAlarm =false;

    Recorder recorder;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @SuppressLint("WrongConstant")
    private void runAlarm() {
        Log.v("AAA","proc3 "+preferences.getBoolean("running", false));

        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is launched from a service context
        // rather than from an activity.
        Intent foundAlarm =  new Intent(getApplicationContext(),FoundAlarm.class);
        foundAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Log.v("AAA","proc3 startActivity");

        startActivity(foundAlarm);

        // Detection was already torn down in onWhistle, so only the service itself remains to
        // stop.
        stopSelf();
    }
    /**
     * Called from onCreate on Android O and later, where a foreground notification needs a
     * registered channel; the channel is created at IMPORTANCE_NONE, and tapping the ongoing
     * notification opens Setting.
     */
    @SuppressLint({"WrongConstant", "NewApi"})
    private void startMyOwnForeground(){
        String NOTIFICATION_CHANNEL_ID = "";

        NotificationChannel notificationChannel;

        final String CHANNEL_DESCRIPTION = "My Background Service";
        notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_DESCRIPTION, NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(R.color.colorGreen);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.icone)
                .setContentTitle("Waiting for clap")
                .setContentText("Click here to stop")
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, Setting.class), 0))
                .build();
        // The same id 1337 is used for the pre-O notification in onCreate; this call must come
        // after the channel is created above.
        startForeground(1337, notification);

    }
    /**
     * Preferences are reloaded on each command because the pass score is read from them when
     * detection starts. A null intent or one without extras starts detection at once, which covers
     * a restart that delivers no intent; an unknown action does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        if(intent == null || intent.getExtras() == null){
            // start detection right now !
            startWhistleDetection();
        }else{
            if(intent.getExtras().containsKey("action")){
                if(intent.getStringExtra("action").equals("start"))
                    startWhistleDetection();
                if(intent.getStringExtra("action").equals("stop")){
                    // The detector and recorder are released before the service is asked to stop.
                    stopWhistleDetection();
                    stopSelf();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);

    }


    /**
     * Resets runnedAlarm and calls stopWhistleDetection first, so a repeated start action replaces
     * the running recorder and thread instead of adding a second microphone reader. The "claps"
     * preference (default 1) becomes the pass score: the number of clap frames needed among the
     * detector's last three frames, quiet ones included; e.g. 2 fires when two of three
     * consecutive frames are claps.
     */
    private synchronized void startWhistleDetection() {
        runnedAlarm=false;
        stopWhistleDetection();

        recorder = new Recorder(this);
        // Recording starts before the detector thread exists, so its first read is made on a
        // started record.
        recorder.startRecording();

        detectorThread = new Detecting(recorder, preferences.getInt("claps",1));
        Log.v("A","AAAAAAAAAAAAAAAAAAAAA "+ preferences.getInt("claps",1));
        detectorThread.setOnWhistleListener(this);
        detectorThread.start();
    }






    /**
     * Clearing the detector's thread field makes its loop exit after the current frame, and
     * detaching the listener keeps that frame from calling onWhistle again; the recorder is then
     * stopped and released.
     */
    private synchronized void stopWhistleDetection() {

        if (detectorThread != null) {
            detectorThread.stopDetection();
            detectorThread.setOnWhistleListener(null);
            detectorThread = null;
        }

        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
        }

    }

    /**
     * Owns the AudioRecord and one frame buffer shared with Detecting; each detection session
     * builds a fresh Recorder, and stopWhistleDetection releases it.
     */
    public class Recorder {

        DetectingService detectingService;
        AudioRecord audioRecord;
        private int audioSource = MediaRecorder.AudioSource.DEFAULT;


        int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        byte[] buffer;
        /**
         * 2048 bytes is 1024 samples at 16 bits, the frame size passed to the clap check on each
         * read.
         */
        int frameByteSize =  2048 ;
        int[] mSampleRates = new int[] { 8000, 11025, 22050, 44100 };
        int sampleRate = 44100;


        /**
         * First tries 44100 Hz mono 16-bit from the microphone with the platform's minimum buffer
         * size; only when that constructor throws does it scan other formats with findAudioRecord.
         * The buffer is allocated either way.
         */
        public Recorder(DetectingService service) {
            detectingService = service;
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        channelConfiguration, audioEncoding, AudioRecord.getMinBufferSize(
                        sampleRate, channelConfiguration, audioEncoding));
            } catch (Exception e) {
                audioRecord = findAudioRecord();
            }
            buffer = new byte[frameByteSize];
        }

        /**
         * Scans rates from lowest to highest, and within each rate 8-bit before 16-bit and mono
         * before stereo, using the default audio source; the first record that reaches
         * STATE_INITIALIZED is returned and also stored in audioRecord, so a device accepting
         * everything yields 8000 Hz, 8-bit, mono. Records that fail to initialize are released
         * before the next try, and null is returned when no combination works.
         */
        public AudioRecord findAudioRecord() {
            for (int rate : mSampleRates) {
                for (short format : new short[] { AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT }) {
                    for (short channelConfig : new short[] { AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO }) {
                        try {
                            int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, format);

                            if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                                audioRecord = new AudioRecord(audioSource, rate, channelConfig, format, bufferSize);

                                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                                    audioRecord.release();
                                    continue;
                                }

                                return audioRecord;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Detecting's constructor calls this to read the format, rate and channels, so a record
         * that was never built is searched for once more here.
         */
        public AudioRecord getAudioRecord() {
            if (audioRecord == null) {
                audioRecord = findAudioRecord();
            }

            return audioRecord;
        }

        public byte[] getFrameBytes() {


            // Blocks until the frame is filled. The same buffer is reused and returned each time.
            // A failed read, as from a record that did not initialize or start, ends the detector.
            if (audioRecord.read(buffer, 0, frameByteSize) < 0)
                throw new IllegalStateException("microphone read failed");

            // average amplitude of the 16-bit little-endian samples; 8-bit samples (unsigned, centred
            // on 128) are scaled to 16 bits, every other one taken
            int sum =0;
            boolean eightBit = audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT;
            for(int i =0; i < frameByteSize;i+=2){
                // Builds each little-endian 16-bit sample; the low byte is masked so its sign bit
                // does not spread into the high byte.
                int st = (buffer[i+1]<<8);
                st|=buffer[i] & 0xFF;
                short sample = (short) st;
                if (eightBit)
                    sample = (short) (((buffer[i] & 0xFF) - 128) << 8);
                sum+=Math.abs(sample);

            }
            // Integer division: with 2048 bytes the sum is divided by 4096, so a frame counts as
            // quiet and null is returned when the summed absolute sample values are below 30 ×
            // 4096 = 122880.
            int average = sum/frameByteSize/2;
            if (average < 30)
                return null;
            // loud enough to analyze
            return buffer;
        }

        public boolean isRecording() {
            return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        }

        /**
         * Exceptions are swallowed, so a record that cannot start is only noticed when the next
         * read fails in getFrameBytes.
         */
        public void startRecording() {

            try{
                audioRecord.startRecording();
            }catch(Exception e){}

        }

        /**
         * After release this record cannot be started again; a new Recorder is built for the next
         * session.
         */
        public void stopRecording() {

            try{
                audioRecord.stop();
                audioRecord.release();
            }catch(Exception e){}

        }

    }


















    /**
     * Enters the foreground as soon as the service is created, before any command is handled:
     * through a channel on Android O and later, and with a channel-less builder below that.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1337, new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icone)
                    .setContentTitle("Waiting for clap")
                    .setContentText("Click here to stop")
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, Setting.class), 0))
                    .build());
        }}

    /**
     * Called from the detector thread when its pass score is reached. Only the first call of a
     * session stops detection and launches FoundAlarm; later calls are ignored until
     * startWhistleDetection resets the flag.
     */
    @Override
    public void onWhistle() {
        Log.v("hp","proc3 "+ runnedAlarm);

        if(!runnedAlarm){
            stopWhistleDetection();
            runnedAlarm=true;
            runAlarm();
        }
    }











}
