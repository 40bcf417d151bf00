/*
 * Home screen that toggles clap detection: each tap on open flips the "running" preference, then
 * sends DetectingService either a start action or a stop action followed by stopService.
 * refreshInfoOnOff redraws the button from that preference after each toggle and on every resume,
 * showing a hint toast when detection is off. The screen also opens Setting, loads two ad
 * placements through MyAdsManager, and on back moves to the main activity.
 */
package com.jaltafen.findphone;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.library.ads.MyAdsManager;

public class MainActivity extends AppCompatActivity{
	ImageView  open,back;
	RelativeLayout bannerContainer,layout;


    ImageView ivSetting;

    SharedPreferences prefs;
    RelativeLayout nativeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        back = findViewById(R.id.back);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        open = findViewById(R.id.open);

        ivSetting = findViewById(R.id.ivSetting);

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, Setting.class));
            }
        });



        back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });


        nativeContainer = findViewById(R.id.native_container);
        bannerContainer = findViewById(R.id.banner_container);

        // Each placement is given three ad network ids read from string resources.
        MyAdsManager.Load_FB_Native_Banner(this, nativeContainer, getResources().getString(R.string.fb_native_banner_id), getResources().getString(R.string.admob_banner_id), getResources().getString(R.string.app_next_id));
        MyAdsManager.Load_FB_Banner(this, bannerContainer, getResources().getString(R.string.fb_banner_id), getResources().getString(R.string.admob_banner_id), getResources().getString(R.string.app_next_id));


        open.setOnClickListener(new View.OnClickListener() {
            
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View arg0) {try {
                // commit writes synchronously, so the reads below already see the flipped value;
                // e.g. false becomes true and openService sends the start action.
                prefs.edit().putBoolean("running", !prefs.getBoolean("running", false)).commit();
                Log.v("AAA", "ssA" + prefs.getBoolean("running", false));
                if (prefs.getBoolean("running", false)) {
                    openService();

                } else {
                    // The stop action makes the service release the recorder and detector;
                    // stopService then asks the system to end it.
                    Intent intent = new Intent(getApplicationContext(),DetectingService.class);
                    intent.putExtra("action", "stop");
                    startService(intent);
                    stopService(intent);

                    try {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(5);
                    } catch (Exception e) {
                        Log.e("happi", "er" + e);
                    }

                }
                refreshInfoOnOff();
            }catch(Exception e){
                Log.e("hp","Error"+e);
            }
            }
        });
        }
    /**
     * Only sends the start action; the service itself replaces any detection already running.
     */
    public void openService(){
        Intent intent = new Intent(getApplicationContext(),DetectingService.class);
        intent.putExtra("action", "start");
        startService(intent);
    }

    @Override
    public void onBackPressed() {


        // Back leaves for main and finishes this screen so it is not kept on the stack.
        startActivity(new Intent(MainActivity.this,main.class));
        finish();

    }




    /**
     * Reads the preference instead of a field, so it also reflects the "running" reset done by
     * FoundAlarm.
     */
    public void refreshInfoOnOff(){if (prefs.getBoolean("running", false)) {
        open.setBackground(getResources().getDrawable(R.drawable.on));
    } else {
    	Toast.makeText(this, "Enable Clap To Find..!", Toast.LENGTH_SHORT).show();

        open.setBackground(getResources().getDrawable(R.drawable.off));}}

    @Override
    public void onResume() {
        // Exceptions from the redraw are ignored so super.onResume is always reached.
        try{refreshInfoOnOff();}catch(Exception e){}
        super.onResume();
    }


}
