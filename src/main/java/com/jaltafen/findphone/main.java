/*
 * Sets up the start screen and wires its two buttons to plain startActivity calls. The permission
 * request runs on every create, and nothing here waits for its answer, since
 * onRequestPermissionsResult is not overridden.
 */
package com.jaltafen.findphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jaltafen.findphone.donttouch.MainActivityfordonottouch;

/**
 * Home screen: opens the clap finder or the don't-touch guard. The microphone and the camera
 * (torch) are granted only at run time, so it asks for both when it opens.
 */
public class main extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Request code 1 is not read anywhere in this class, so both buttons open their screens
        // whatever the user answers.
        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA}, 1);

        findViewById(R.id.clap_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main.this, MainActivity.class));
            }
        });

        findViewById(R.id.donttouch_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main.this, MainActivityfordonottouch.class));
            }
        });
    }
}
