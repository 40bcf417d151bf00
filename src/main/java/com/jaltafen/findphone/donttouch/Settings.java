/*
 * Settings screen that lets the user pick and preview one of eight tones, set or change a
 * four-digit PIN, and toggle a switch. Every choice is kept in the shared YourPreference store
 * under the keys "tone", "pass" and "sw". The PIN pad is a full-screen popup built by
 * show_pass_layout, and each key press on it goes to process_code, which collects up to four
 * entries in arrayList and acts on the tick key according to pass_match. pass_match works as a
 * small state machine: 1 saves a first PIN, 2 checks the stored PIN and on success moves to 3, and
 * 3 saves the replacement and returns to 2. Ad containers are filled through MyAdsManager when the
 * screen is created.
 */
package com.jaltafen.findphone.donttouch;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltafen.findphone.R;
import com.library.ads.MyAdsManager;

import java.util.ArrayList;

public class Settings extends AppCompatActivity {

    Switch sw_btn;
    Button pin_btn;
    Spinner spinner;
    ImageView play_btn;
    /**
     * True while the preview tone is playing; the play button flips on it and swaps its icon
     * between stop and play.
     */
    boolean check_play_btn = false;
    YourPreference yourPreference;
    /**
     * Popup holding the PIN pad; replaced on every show_pass_layout call and dismissed in
     * onDestroy if one was created.
     */
    PopupWindow enter_pin_window;
    ImageView one,two,three,four,five,six,seven,eight,nine,zero,tick,cross,dot_one,dot_two,dot_three,dot_four;
    RelativeLayout layout,bannerContainer,nativeContainer;
    /**
     * PIN flow state, read by show_pass_layout to pick the prompt and by process_code on tick: 0
     * before any popup, 1 to set a first PIN, 2 to verify the stored PIN, 3 to enter a
     * replacement.
     */
    int pass_match = 0;
    /**
     * dot1 to dot4 show the entered characters in order, with empty text for slots not yet filled.
     */
    TextView prompt,dot1,dot2,dot3,dot4;

    /**
     * Characters typed into the current popup, never more than four; recreated empty each time the
     * pad is shown.
     */
    ArrayList<String> arrayList;
    MediaPlayer mediaPlayer;
    /**
     * Indexed by the spinner position saved as "tone", so its order must match the eight spinner
     * labels, e.g. position 2 ("Tone 3") plays R.raw.tone3.
     */
    static int[] tones = {R.raw.tone1,R.raw.tone2,R.raw.tone3,R.raw.tone4,R.raw.tone5,R.raw.tone6,R.raw.tone7,R.raw.tone8};

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);

        // Shared preference store; every read and write on this screen goes through it.
        yourPreference = YourPreference.getInstance(Settings.this);
        pin_btn = findViewById(R.id.pin_btn);
        sw_btn = findViewById(R.id.sw_btn);
        spinner = findViewById(R.id.spinner1);
        play_btn = findViewById(R.id.play_btn);

        // Spinner labels; the list position is what gets saved, so the size and order of this list
        // must stay in step with tones.
        ArrayList<String> list = new ArrayList<>();

        list.add("Tone 1");
        list.add("Tone 2");
        list.add("Tone 3");
        list.add("Tone 4");
        list.add("Tone 5");
        list.add("Tone 6");
        list.add("Tone 7");
        list.add("Tone 8");


        //Ads
        nativeContainer = findViewById(R.id.native_container);
        bannerContainer = findViewById(R.id.banner_container);

        // load native banner
        MyAdsManager.Load_FB_Native_Banner(this, nativeContainer,
                getResources().getString(R.string.fb_native_banner_id),
                getResources().getString(R.string.admob_banner_id),
                getResources().getString(R.string.app_next_id));

        // load banner
        MyAdsManager.Load_FB_Banner(this, bannerContainer,
                getResources().getString(R.string.fb_banner_id),
                getResources().getString(R.string.admob_banner_id),
                getResources().getString(R.string.app_next_id));


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_txt,list);
        spinner.setAdapter(adapter);
        // Restores the saved tone; get_tone yields 0 when nothing was stored, so a first visit
        // shows Tone 1.
        spinner.setSelection(yourPreference.get_tone("tone"));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.d("happi",String.valueOf(position));

                    // Saves the position itself, which the play button later uses as the tones
                    // index.
                    yourPreference.save_tone("tone", position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First tap starts a looping preview of the saved tone; the next tap stops and
                // releases it.
                if (!check_play_btn){

                    play_btn.setImageResource(R.drawable.stop_btn);
                    int tone = yourPreference.get_tone("tone");
                    check_play_btn = true;
                    // MediaPlayer.create returns null when the resource cannot be prepared; the
                    // icon and flag still switch, so the next tap takes the stop branch.
                    mediaPlayer = MediaPlayer.create(Settings.this,tones[tone]);

                    if (mediaPlayer!=null){

                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }

                }else {

                    play_btn.setImageResource(R.drawable.play_btn);
                    check_play_btn = false;
                    if (mediaPlayer!=null){

                        mediaPlayer.stop();
                        // Releasing and clearing the reference lets a later tap create a fresh
                        // player and keeps onDestroy from touching a released one.
                        mediaPlayer.release();
                        mediaPlayer = null;

                    }
                }
            }
        });

        // The switch is usable only once a PIN is stored, and an empty "pass" string means none
        // was saved. These setChecked calls run before the listener is attached, so they do not
        // write "sw".
        if (yourPreference.get_pass("pass").equals("")){
            sw_btn.setEnabled(false);
            sw_btn.setChecked(false);
        }else {
            sw_btn.setEnabled(true);
            if (!yourPreference.get_sw("sw")){
                sw_btn.setChecked(false);
            }else {
                sw_btn.setChecked(true);
            }

        }

        // Mirrors the switch into "sw"; it also fires when process_code turns the switch on after
        // a first PIN is saved.
        sw_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b){
                    yourPreference.set_sw("sw",true);
                }else{
                    yourPreference.set_sw("sw",false);
                }

            }
        });


        pin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // With no stored PIN the pad opens in state 1 to create one; otherwise it opens in
               // state 2, which asks for the current PIN first.
               if (yourPreference.get_pass("pass").equals("")){

                   pass_match = 1;
                   show_pass_layout();

               }else {
                   pass_match = 2;
                   show_pass_layout();
               }

            }
        });



        }


/**
 * Builds and shows a fresh display-sized PIN pad popup, wires its keys to process_code and starts
 * with an empty arrayList. pass_match must be set before calling, because it picks the prompt
 * text; process_code calls this again to move from verification to entering the new PIN.
 */
public void show_pass_layout(){

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    int width = dm.widthPixels;
    int height = dm.heightPixels;


    LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

    View v = inflater.inflate(R.layout.activity_pass__code, null);


    one = v.findViewById(R.id.one);
    two = v.findViewById(R.id.two);
    three = v.findViewById(R.id.three);
    four = v.findViewById(R.id.four);
    five = v.findViewById(R.id.five);
    six = v.findViewById(R.id.six);
    seven = v.findViewById(R.id.seven);
    eight = v.findViewById(R.id.eight);
    nine = v.findViewById(R.id.nine);
    zero = v.findViewById(R.id.zero);
    tick = v.findViewById(R.id.tick);
    cross = v.findViewById(R.id.cross);
    dot_one = v.findViewById(R.id.dot_one);
    dot_two = v.findViewById(R.id.dot_two);
    dot_three = v.findViewById(R.id.dot_three);
    dot_four = v.findViewById(R.id.dot_four);
    prompt = v.findViewById(R.id.tv);
    if (pass_match==1) {
        prompt.setText("Enter 4 Digit PIN");
    }
    if (pass_match==2){
        prompt.setText("Enter Previous PIN");
    }
    if (pass_match==3){
        prompt.setText("Enter New PIN");
    }
    dot1 = v.findViewById(R.id.d1);
    dot2 = v.findViewById(R.id.d2);
    dot3 = v.findViewById(R.id.d3);
    dot4 = v.findViewById(R.id.d4);


        // Each key passes its view tag to process_code; the tick and cross tags must be the
        // strings "tick" and "cross", and any other tag is taken as a typed character.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(one.getTag()));

            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(two.getTag()));

            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(three.getTag()));

            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(four.getTag()));

            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(five.getTag()));

            }
        });

        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(six.getTag()));

            }
        });

        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(seven.getTag()));

            }
        });

        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(eight.getTag()));

            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(nine.getTag()));

            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(nine.getTag()));

            }
        });

        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(zero.getTag()));
            }
        });


        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(cross.getTag()));

            }
        });


        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                process_code(String.valueOf(tick.getTag()));

            }
        });

        // A new list for each popup means digits typed during verification do not carry into the
        // new-PIN entry.
        arrayList = new ArrayList<>();

        enter_pin_window = new PopupWindow(v, width, height);
        enter_pin_window.setBackgroundDrawable(new ColorDrawable());
        enter_pin_window.setOutsideTouchable(false);
        // Focusable so the popup takes input ahead of the activity, while touches outside it do
        // not count.
        enter_pin_window.setFocusable(true);

        Animation animation = AnimationUtils.loadAnimation(Settings .this, R.anim.tone_anim);
        animation.reset();
        v.clearAnimation();
        v.startAnimation(animation);

        // Anchored on its own inflated view with centre gravity and zero offsets; because the
        // popup is display-sized, it covers the screen.
        enter_pin_window.showAtLocation(v, Gravity.CENTER, 0, 0);

        enter_pin_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }


    /**
     * Handles one pad key: "tick" submits, "cross" removes the last entry, and anything else is
     * appended while fewer than four are held. Afterwards dot1 to dot4 are redrawn from arrayList,
     * e.g. keys 1, 2, cross, 5 leave [1, 5] and show "1", "5", "", "".
     */
    public void process_code(String c){
        if (c.equals("tick")){
            // Submitting with fewer than four entries only plays the edit_txt animation on the
            // prompt; nothing is saved or compared.
            if (arrayList.size()<4){
                Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.edit_txt);
                animation.reset();
                prompt.clearAnimation();
                prompt.startAnimation(animation);

            }
            else {

                    // Joins the four entries into the PIN string, e.g. [4, 0, 7, 1] becomes
                    // "4071".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0;i<arrayList.size();i++){
                        stringBuilder.append(arrayList.get(i));
                    }
                    String c_code = stringBuilder.toString();

                    // State 1 stores the first PIN and turns the switch on, and through its
                    // listener that also saves "sw" as true.
                    if (pass_match==1){
                        yourPreference.save_pass("pass",c_code);
                        sw_btn.setEnabled(true);
                        sw_btn.setChecked(true);
                        enter_pin_window.dismiss();

                    }
                   else if (pass_match==2){

                       // On a match the state moves to 3 and a new pad is shown, so the green text
                       // appears only on the popup being dismissed. On a mismatch the typed
                       // entries stay in place and the prompt turns red.
                       if (yourPreference.get_pass("pass").equals(c_code)){
                           Log.d("bbbb","matched");
                           prompt.setText("Password Matched");
                           prompt.setTextColor(Color.GREEN);
                           pass_match = 3;
                           enter_pin_window.dismiss();
                           show_pass_layout();


                       }else {
                           Log.d("happi","not matched");
                           prompt.setText("Password Not Matched");
                           prompt.setTextColor(Color.RED);
                           Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.edit_txt);
                           animation.reset();
                           prompt.clearAnimation();
                           prompt.startAnimation(animation);
                       }
                    } else if (pass_match==3){
                        // State 3 overwrites the stored PIN and resets to 2, so the next PIN
                        // button tap asks for this new PIN.
                        yourPreference.save_pass("pass",c_code);
                        pass_match = 2;
                        enter_pin_window.dismiss();
                        Toast.makeText(Settings.this, "New Password Added", Toast.LENGTH_SHORT).show();
                        Log.d("hp","3");
                    }


                Log.d("hapiii","Final Code entered");
            }
        }
        else if (c.equals("cross")){
            // Removing from an empty list is skipped.
            if (arrayList.size()>0) {
                arrayList.remove(arrayList.size() - 1);
            }

            Log.d("happiii","Size 1 : "+String.valueOf(arrayList.size()));

        }
        else {

            // Keys past the fourth are dropped, so the list holds at most four entries.
            if (arrayList.size()<4) {
                arrayList.add(c);
            }

        }

        // Size 0 clears all four slots; each larger size fills that many slots from the front and
        // blanks the rest.
        if (arrayList.size()==0){

            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");

        }

        if (arrayList.size()==1){

                dot1.setText(arrayList.get(0));
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");

        } else if (arrayList.size()==2){

            dot1.setText(arrayList.get(0));
            dot2.setText(arrayList.get(1));
            dot3.setText("");
            dot4.setText("");

        }
        else if (arrayList.size()==3){

            dot1.setText(arrayList.get(0));
            dot2.setText(arrayList.get(1));
            dot3.setText(arrayList.get(2));
            dot4.setText("");

        }
        else if (arrayList.size()==4){

            dot1.setText(arrayList.get(0));
            dot2.setText(arrayList.get(1));
            dot3.setText(arrayList.get(2));
            dot4.setText(arrayList.get(3));

        }
        Log.d("happiii","Size 2 : "+String.valueOf(arrayList.size()));

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Frees the popup and any preview player along with the activity; either may be null if
        // the user never opened or played it.
        super.onDestroy();

        if (enter_pin_window != null)
            enter_pin_window.dismiss();

        if (mediaPlayer!=null){

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

}
