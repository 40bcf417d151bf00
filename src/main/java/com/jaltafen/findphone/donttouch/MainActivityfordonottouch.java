/*
 * Runs a full-screen Android screen that toggles a background service on and off and, when a PIN
 * switch is enabled, asks for a four-digit PIN before stopping it. The on/off state lives in two
 * static fields on ForegroundService, check_ser and IS_SERVICE_RUNNING, which this activity reads
 * at creation to pick its images and flips on each toggle. When a PIN is needed, show_pass_layout
 * inflates a keypad into a popup, and each key feeds process_code. That method collects up to four
 * digits, redraws four indicator dots and, on a match with the stored PIN, stops the service and
 * closes the popup.
 */
package com.jaltafen.findphone.donttouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltafen.findphone.R;
import com.library.ads.MyAdsManager;

import java.util.ArrayList;

/**
 * The activity holds views from two layouts: the main screen from onCreate, and the keypad fields
 * that stay null until show_pass_layout inflates the PIN view.
 */
public class MainActivityfordonottouch extends AppCompatActivity {
    ImageView strt_btn,set_btn;
    ImageView back;
    RelativeLayout parent_bg;
    YourPreference yourPreference;
    Intent service;
    View pass_view;
    /**
     * Keypad keys from the PIN layout; each view's tag is the string passed to process_code.
     */
    ImageView one,two,three,four,five,six,seven,eight,nine,zero,tick,cross;
    ImageView dot_one,dot_two,dot_three,dot_four;
    TextView prompt;
    TextView dot1,dot2,dot3,dot4;
    PopupWindow enter_pin_window;
    /**
     * Digits entered so far, oldest first, kept between zero and four entries; it is created fresh
     * in show_pass_layout, so process_code must not run before the popup is shown.
     */
    ArrayList<String> arrayList;
    RelativeLayout nativeContainer;
    RelativeLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; the flags must be set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_for_donottouch);


        // Raises the music stream to its maximum each time the screen is created; flags of 0 mean
        // no volume panel or sound is shown for the change.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0);


        // Shared preference wrapper; later read for the PIN switch ("sw") and the stored PIN
        // ("pass").
        yourPreference = YourPreference.getInstance(this);
        strt_btn= findViewById(R.id.strt_btn);
        set_btn=findViewById(R.id.set_btn);
        parent_bg=findViewById(R.id.parent_bg);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        nativeContainer = findViewById(R.id.native_container);
        bannerContainer = findViewById(R.id.banner_container);


        // Both ad calls get the same AdMob and app_next fallback ids; only the Facebook id and the
        // target container differ.
        MyAdsManager.Load_FB_Native_Banner(MainActivityfordonottouch.this,nativeContainer, getResources().getString(R.string.fb_native_banner_id), getResources().getString(R.string.admob_banner_id), getResources().getString(R.string.app_next_id));
        MyAdsManager.Load_FB_Banner(MainActivityfordonottouch.this,bannerContainer, getResources().getString(R.string.fb_banner_id), getResources().getString(R.string.admob_banner_id), getResources().getString(R.string.app_next_id));


        // One Intent is reused for every start and stop, and its action is overwritten before each
        // call.
        service = new Intent(this, ForegroundService.class);
        // check_ser is static, so the images reflect the last toggle made anywhere in the process,
        // not just in this activity instance.
        if (ForegroundService.check_ser){
            strt_btn.setImageResource(R.drawable.deact_btn_new);
            parent_bg.setBackgroundResource(R.drawable.hp);
        }
        else if (!ForegroundService.check_ser){
            strt_btn.setImageResource(R.drawable.act_btn_new);
            parent_bg.setBackgroundResource(R.drawable.backkg);
        }
        // The toggle is driven by check_ser; IS_SERVICE_RUNNING only guards the actual start or
        // stop call, so the button state can change even when that call is skipped.
        strt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ForegroundService.check_ser){
                    // Marks the service as running before startService so a second tap cannot
                    // start it twice.
                    if (!ForegroundService.IS_SERVICE_RUNNING) {
                        service.setAction(ForegroundService.START_ACTION);
                        ForegroundService.IS_SERVICE_RUNNING = true;
                        startService(service);
                        strt_btn.setImageResource(R.drawable.deact_btn_new);
                        parent_bg.setBackgroundResource(R.drawable.hp);
                    }
                    // Set after the inner branch, so check_ser becomes true even if the service
                    // was already running.
                    ForegroundService.check_ser =true;
                }
                else if (ForegroundService.check_ser){
                    // With the PIN switch on, stopping requires the PIN first
                    if (yourPreference.get_sw("sw")){
                        show_pass_layout();
                    }else {
                        // Same stop sequence as the correct-PIN branch in process_code; the two
                        // must stay in step so the button image, background and both flags agree.
                        if (ForegroundService.IS_SERVICE_RUNNING) {
                            service.setAction("com.marothiatechs.foregroundservice.action.stopforeground");
                            ForegroundService.IS_SERVICE_RUNNING = false;
                            stopService(service);
                            strt_btn.setImageResource(R.drawable.act_btn_new);
                            parent_bg.setBackgroundResource(R.drawable.backkg);
                        }
                        // Reached only when the PIN switch is off; with it on, check_ser stays
                        // true until process_code accepts the PIN.
                        ForegroundService.check_ser =false;
                    }
                }
            }
        });

        // Opens the settings screen, where the preference values read here are presumably changed;
        // this screen does not refresh until it is recreated.
        set_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityfordonottouch.this,Settings.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Finishes directly instead of using the default back handling; the back image calls this too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Each call inflates a new keypad, rebinds every field to it and resets the digit list, so
     * digits from an earlier popup are discarded.
     */
    @SuppressLint("WrongConstant")
    public void show_pass_layout(){

        // Full display size in pixels; the popup is sized to it so it covers the whole screen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root parameters are not applied; the
        // PopupWindow supplies the size.
        pass_view = layoutInflater.inflate(R.layout.activity_pass__code, null);
        one=pass_view.findViewById(R.id.one);
        two=pass_view.findViewById(R.id.two);
        three=pass_view.findViewById(R.id.three);
        four=pass_view.findViewById(R.id.four);
        five=pass_view.findViewById(R.id.five);
        six=pass_view.findViewById(R.id.six);
        seven=pass_view.findViewById(R.id.seven);
        eight=pass_view.findViewById(R.id.eight);
        nine=pass_view.findViewById(R.id.nine);
        zero=pass_view.findViewById(R.id.zero);
        tick=pass_view.findViewById(R.id.tick);
        cross=pass_view.findViewById(R.id.cross);
        dot_one = pass_view.findViewById(R.id.dot_one);
        dot_two = pass_view.findViewById(R.id.dot_two);
        dot_three = pass_view.findViewById(R.id.dot_three);
        dot_four = pass_view.findViewById(R.id.dot_four);
        prompt = pass_view.findViewById(R.id.tv);
        dot1 = pass_view.findViewById(R.id.d1);
        dot2 = pass_view.findViewById(R.id.d2);
        dot3 = pass_view.findViewById(R.id.d3);
        dot4 = pass_view.findViewById(R.id.d4);

        // Each key passes its view tag (digit, "tick" or "cross") to process_code
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(one.getTag()));
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(two.getTag()));
            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(three.getTag()));
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(four.getTag()));
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(five.getTag()));
            }
        });

        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(six.getTag()));
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(seven.getTag()));
            }
        });

        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(eight.getTag()));
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(nine.getTag()));
            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(nine.getTag()));
            }
        });
        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(zero.getTag()));
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(cross.getTag()));
            }
        });
        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_code(String.valueOf(tick.getTag()));
            }
        });

        // Must be created before the popup is shown, since any key press reads this list.
        arrayList= new ArrayList<>();
        // Width and height come from the display metrics above, for example 1080 by 2340 on such a
        // screen.
        enter_pin_window = new PopupWindow(pass_view, screenWidth, screenHeight);
        enter_pin_window.setBackgroundDrawable(new ColorDrawable());
        // Touches outside do not dismiss the window; with the popup covering the screen, there is
        // nothing outside to touch.
        enter_pin_window.setOutsideTouchable(false);
        // Focusable, so the popup takes key events and the back key closes it without stopping the
        // service.
        enter_pin_window.setFocusable(true);
        // Plays the slide_up animation on the content view just before the window appears.
        Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slide_up.reset();
        pass_view.clearAnimation();
        pass_view.startAnimation(slide_up);
        // pass_view serves only as the anchor for a window token; the popup is centred with no
        // offset.
        enter_pin_window.showAtLocation(pass_view, Gravity.CENTER, 0, 0);
        enter_pin_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
    /**
     * Handles one key: "tick" submits, "cross" deletes the last digit, and any other tag is taken
     * as a digit. It always ends by redrawing the four dots from the list size, for example 3
     * entries give three filled rings and one empty ring.
     */
    public void process_code(String s){
        if (s.equals("tick")){
            // Submitting fewer than four digits only replays the edit_txt animation on the prompt;
            // the list is left as it is.
            if (arrayList.size()<4){
                Animation edit_txt = AnimationUtils.loadAnimation(this, R.anim.edit_txt);
                edit_txt.reset();
                prompt.clearAnimation();
                prompt.startAnimation(edit_txt);
            }else {
                // Joins the digits in entry order, so keys 1, 2, 3, 4 give "1234" for the
                // comparison with the stored PIN.
                StringBuilder final_code = new StringBuilder();
                for (int i = 0; i < arrayList.size(); i++) {
                    final_code.append(arrayList.get(i));
                }
                String coded = final_code.toString();
                // An exact string match is needed; the stored value is compared against the
                // four-character code.
                if (yourPreference.get_pass("pass").equals(coded)){
                    if (ForegroundService.IS_SERVICE_RUNNING) {
                        service.setAction("com.marothiatechs.foregroundservice.action.stopforeground");
                        ForegroundService.IS_SERVICE_RUNNING = false;
                        stopService(service);
                        strt_btn.setImageResource(R.drawable.act_btn_new);
                        parent_bg.setBackgroundResource(R.drawable.backkg);
                    }
                    // Cleared whether or not the service was flagged as running, so the next tap
                    // on the start button starts it again.
                    ForegroundService.check_ser =false;

                    Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                    slide_up.reset();
                    pass_view.clearAnimation();
                    pass_view.startAnimation(slide_up);
                    // The popup is dismissed right after the animation starts on its content, and
                    // its views stay bound to the fields.
                    enter_pin_window.dismiss();
                }else {
                    // A wrong PIN leaves the prompt red with this text for the rest of this popup;
                    // a new popup inflates a fresh prompt.
                    prompt.setText("Wrong PIN");
                    prompt.setTextColor(Color.RED);
                    Animation edit_txt = AnimationUtils.loadAnimation(this, R.anim.edit_txt);
                    edit_txt.reset();
                    prompt.clearAnimation();
                    prompt.startAnimation(edit_txt);
                    // Replaced rather than cleared, so the dot update below sees size 0 and
                    // redraws all four rings again.
                    arrayList = new ArrayList<>();
                    dot_one.setImageResource(R.drawable.ring);
                    dot_two.setImageResource(R.drawable.ring);
                    dot_three.setImageResource(R.drawable.ring);
                    dot_four.setImageResource(R.drawable.ring);
                }
                Log.d("hp","Final Code length : "+final_code.length());
            }
        }else if (s.equals("cross")){
            // Deleting with no digits is a no-op, so the size never drops below zero.
            if (arrayList.size()>0){
                arrayList.remove(arrayList.size()-1);
            }
            Log.d("hp","Size 1 : "+String.valueOf(arrayList.size()));
        }else {
            // A fifth digit is ignored once four are held; the user must delete or submit.
            if (arrayList.size()<4){
                arrayList.add(s);
            }
        }
        // This check is separate from the chain below, which handles sizes 1 to 4; together they
        // cover every size the list can have.
        if (arrayList.size()==0){
            dot_one.setImageResource(R.drawable.ring);
            dot_two.setImageResource(R.drawable.ring);
            dot_three.setImageResource(R.drawable.ring);
            dot_four.setImageResource(R.drawable.ring);
        }
        if (arrayList.size()==1){
            dot_one.setImageResource(R.drawable.filled_ring);
            dot_two.setImageResource(R.drawable.ring);
            dot_three.setImageResource(R.drawable.ring);
            dot_four.setImageResource(R.drawable.ring);
        }else if (arrayList.size()==2){
            dot_one.setImageResource(R.drawable.filled_ring);
            dot_two.setImageResource(R.drawable.filled_ring);
            dot_three.setImageResource(R.drawable.ring);
            dot_four.setImageResource(R.drawable.ring);
        }else if (arrayList.size()==3){
            dot_one.setImageResource(R.drawable.filled_ring);
            dot_two.setImageResource(R.drawable.filled_ring);
            dot_three.setImageResource(R.drawable.filled_ring);
            dot_four.setImageResource(R.drawable.ring);
        }else if (arrayList.size()==4){
            dot_one.setImageResource(R.drawable.filled_ring);
            dot_two.setImageResource(R.drawable.filled_ring);
            dot_three.setImageResource(R.drawable.filled_ring);
            dot_four.setImageResource(R.drawable.filled_ring);
        }
        Log.d("hepisha","Size 2 : "+String.valueOf(arrayList.size()));
    }

    /**
     * Dismisses any popup still showing so it does not outlive the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null if the keypad was never opened, and then there is nothing to dismiss.
        if (enter_pin_window != null)
            enter_pin_window.dismiss();
    }

}
