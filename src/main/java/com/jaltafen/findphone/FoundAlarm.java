/*
 * Shows the full-screen alarm raised after a clap is detected. onResume starts vibration, a
 * looping ringtone at a stored volume and the camera torch, each switched by a preference, plus a
 * thread that flashes the background. It also clears the "running" preference and sends
 * DetectingService a stop action, so detection ends while the alarm sounds. deactivateAlarm
 * silences everything and runs on a background tap, on back, on destroy, and 4 seconds after a
 * pause that no resume follows; the static working flag ends the blink loop.
 */
package com.jaltafen.findphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FoundAlarm extends Activity
{
	
	Camera cam = null;
	SharedPreferences prefs=null;
	Vibrator vibrate;
	MediaPlayer mediaPlayer;
	Window window;
	boolean paused = false;
	/**
	 * Static so BlinkThread's UI runnable can reach them; working is true between onResume and
	 * onPause and keeps the blink loop alive.
	 */
	public static  boolean backcolor=false;
	public static boolean working=false;
	private static RelativeLayout background = null;
	/**
	 * Filled by getRingtones in cursor order; the "vfd" preference is an index into ringtonesUri.
	 */
	List<String> ringtonesNames = new ArrayList<>();
	List<Uri> ringtonesUri = new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.alarming);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// A tap anywhere on the background silences the alarm and returns to MainActivity, reusing
		// it when it is already at the top.
		background = findViewById(R.id.q);
	    background.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View arg0) {
				deactivateAlarm();
				startActivity(new Intent(FoundAlarm.this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_NEW_TASK));
				finish();
			}
		});
      
	}
	@SuppressLint("WrongConstant")
	@Override
	public void onResume() {
        try {
        	window =  this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		} catch (Exception e) {}
        working=true;
        
        // Preference "br" (default on) enables vibration, and the null check keeps a second resume
        // from starting another pattern. Pattern {0,500,500} with repeat index 0 starts at once
        // and alternates 500 ms on and 500 ms off until cancelled.
        if(prefs.getBoolean("br", true))
        if(vibrate==null)
		{
        vibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = {0,500,500};
		vibrate.vibrate(pattern,0);
		}
		getRingtones();
		if(prefs.getBoolean("nyd", true))

        {
        	AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// The music stream is set to the stored "bt" volume, which defaults to the stream's
			// maximum.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, prefs.getInt("bt", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
        	// A "vfd" of -1 means the system default ringtone; any other value must be a valid
        	// position in ringtonesUri.
        	int index = prefs.getInt("vfd", -1);
        	Uri uri = null;
        	if(index == -1)
        		uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        	else
        		uri = ringtonesUri.get(index);
        	

        	// The player is created only once per activity instance, so a resume after a pause
        	// does not start a second one.
        	if(mediaPlayer == null)
        		{
        		mediaPlayer  = MediaPlayer.create(getApplicationContext(), uri);
        		mediaPlayer.setLooping(true);
        		mediaPlayer.start();
        		}

        }
		if(prefs.getBoolean("ces", true))
        turnOnFlashLight();
        // A new blinker starts on each resume; it runs only while working is true.
        BlinkThread blinker =  new BlinkThread(this);
        blinker.start();
        // Clearing "running" keeps MainActivity's toggle in step; startService delivers the stop
        // action to the service, and stopService then asks the system to end it.
        prefs.edit().putBoolean("running", false).commit();
        Intent intent = new Intent(getApplicationContext(),DetectingService.class);
		intent.putExtra("action", "stop");
        startService(intent);
        stopService(intent);
        try{
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(5);
        } catch (Exception e) {}
        paused = false;
        super.onResume();
    }
	
	@Override
	public void onPause() {
        working=false;
    	paused = true;
        
        // If onResume runs within the 4000 ms, paused is false again and the alarm keeps sounding;
        // otherwise the delayed check silences it.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(paused)
					deactivateAlarm();
				
			}
		}, 4000);
        super.onPause();
    }
	@Override
	public void onDestroy() {
        // Only here is the player released; deactivateAlarm just stops it.
        deactivateAlarm();
        if (mediaPlayer != null) {
        	mediaPlayer.release();
        	mediaPlayer = null;
        }
        super.onDestroy();
    }
	
	/**
	 * Runs from several paths; the null checks let it run before vibration or sound started, and
	 * camera failures, including when no camera was opened, are caught and ignored.
	 */
	public void deactivateAlarm()
	{
		if (vibrate != null)
			vibrate.cancel();
		if (mediaPlayer != null)
			mediaPlayer.stop();
		try{
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				cam.stopPreview();
				cam.release();
				cam = null;
			}
		}catch (Exception e){}

	}
	
	
	/**
	 * Appends every device ringtone title and URI in cursor order, each URI built from the
	 * collection URI plus the row id; it is called on each resume.
	 */
	public void getRingtones() { 
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = manager.getCursor();
        while (cursor.moveToNext()) {
            String ringtoneTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String ringtoneUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
            String ringtoneID = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            ringtonesUri.add(Uri.parse(ringtoneUri + "/" + ringtoneID));
            ringtonesNames.add(ringtoneTitle);
        }
	}

	/**
	 * Every 100 ms it posts a colour swap to the UI thread, and backcolor flips after each swap,
	 * so the background alternates black and white. The loop ends when working turns false or the
	 * sleep throws.
	 */
	class BlinkThread extends Thread{
		final FoundAlarm alarm;
		BlinkThread(FoundAlarm alarm){this.alarm = alarm;}
		@Override
		public void run()
		{
			while(working){
				try {
					sleep(100);
					alarm.runOnUiThread(new Runnable() {
						public void run() {
					if(backcolor)
						background.setBackgroundColor(Color.BLACK);
							else
							background.setBackgroundColor(Color.WHITE);
					backcolor=!backcolor;
					}

					});
				} catch (Exception e) {break;}
			
			}	
		}
	}
	/**
	 * Opens the camera only when the device has a flash and no camera is held, so repeated resumes
	 * keep one torch; it sets torch mode and starts a preview, and any failure leaves the torch
	 * off.
	 */
	private void turnOnFlashLight() {

		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && cam == null) {

			try
			{
				if (getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH))
				{
					cam = Camera.open();
					Camera.Parameters p = cam.getParameters();
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					cam.setParameters(p); 
					cam.startPreview();

				}
			}catch(Exception e){}
		}
	}

	/**
	 * Silences the alarm and opens MainActivity before the default back handling finishes this
	 * activity.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public void onBackPressed() {

		deactivateAlarm();
		startActivity(new Intent(getApplicationContext(),MainActivity.class));
		super.onBackPressed();
	}
}
