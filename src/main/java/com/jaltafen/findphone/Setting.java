/*
 * Binds each clap-alarm control to one key in the app's private preferences, named after the
 * package. When the screen opens, each control shows the stored value or its default, and every
 * change is committed at once. Spinners go through bindSpinner, whose offset turns a list position
 * into the stored value. Switches go through bindSwitch, and the volume bar writes its progress
 * straight to "bt".
 */
package com.jaltafen.findphone;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Clap settings. Each control shows the stored value, or the default that DetectingService and
 * FoundAlarm read, and writes its key when changed.
 */
public class Setting extends AppCompatActivity {
    /**
     * Opened in onCreate before any control is bound, and every listener below writes through it.
     */
    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The tests open this same file name and mode to seed and check these keys.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // "claps" is 1 to 3, shown at positions 0 to 2.
        bindSpinner(R.id.claps, Arrays.asList("1", "2", "3"), "claps", 1);

        // "vfd" -1 is the default ringtone, the first entry; the others index FoundAlarm's list,
        // which is read in the same cursor order.
        List<String> ringtones = new ArrayList<>();
        ringtones.add("Default ringtone");
        // Titles are added in the cursor's row order, so list position k + 1 is cursor row k.
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = manager.getCursor();
        while (cursor.moveToNext()) {
            ringtones.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
        }
        // With offset -1, choosing position 3 stores 2, and a stored 2 selects position 3. If the
        // cursor has no rows, only the default entry remains.
        bindSpinner(R.id.ringtone, ringtones, "vfd", -1);

        bindSwitch(R.id.vibrate, "br");
        bindSwitch(R.id.ring, "nyd");
        bindSwitch(R.id.flash, "ces");

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        SeekBar volume = findViewById(R.id.volume);
        // The bar runs from 0 to this device's maximum music-stream volume, so the stored value is
        // a step of that stream.
        volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // With nothing stored, the bar starts at full volume. It is set before the listener is
        // attached, so opening the screen writes nothing here.
        volume.setProgress(prefs.getInt("bt", volume.getMax()));
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change while dragging is committed, and fromUser is not looked at.
                prefs.edit().putInt("bt", progress).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The entry at position p stands for the value p + offset, and the default value is offset
     * itself, the first entry.
     */
    private void bindSpinner(int id, List<String> entries, final String key, final int offset) {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_txt, entries));
        // For "claps", a stored 3 selects position 2 and the default 1 selects position 0. Spinner
        // may report this first selection to the listener, which only writes the same value back.
        spinner.setSelection(prefs.getInt(key, offset) - offset);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of "claps" stores 1, and position 0 of the ringtone list stores -1.
                prefs.edit().putInt(key, position + offset).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void bindSwitch(int id, final String key) {
        Switch sw = findViewById(id);
        // All three switches read as on until their key has been written.
        sw.setChecked(prefs.getBoolean(key, true));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // commit writes synchronously, so the value is stored by the time the callback
                // returns.
                prefs.edit().putBoolean(key, checked).commit();
            }
        });
    }
}
