/*
 * A single shared wrapper around one private SharedPreferences file, created on the first
 * getInstance call and reused after that. Each save method writes one caller-supplied key with
 * commit, which writes synchronously. Each getter returns a fixed default (0, empty string or
 * false) when the key is absent. Because the keys come from callers, a key must be read back with
 * the same type it was saved as.
 */
package com.jaltafen.findphone.donttouch;

import android.content.Context;
import android.content.SharedPreferences;

public class YourPreference {
    private static YourPreference yourPreference;
    private SharedPreferences sharedPreferences;

    /**
     * Lazily builds the single instance; a context passed on later calls is ignored.
     */
    public static YourPreference getInstance(Context context) {

        if (yourPreference == null) {
            yourPreference = new YourPreference(context);
        }
        return yourPreference;
    }

    /**
     * Only the SharedPreferences handle is kept, not the context.
     */
    private YourPreference(Context context) {
        sharedPreferences = context.getSharedPreferences("YourCustomNamedPreference", Context.MODE_PRIVATE);
    }

    /**
     * saveData and save_tone both store ints, and getData and get_tone both read them, so for the
     * same key they are interchangeable.
     */
    public void saveData(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }





    public int getData(String key) {
        int value = 0;
        if (sharedPreferences != null) {
            value = sharedPreferences.getInt(key, 0);
        }
        return value;

    }

    public void save_pass(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }





    /**
     * Settings treats this empty-string default as meaning no PIN is set.
     */
    public String get_pass(String key) {
        String value = "";
        if (sharedPreferences != null) {
            value = sharedPreferences.getString(key, "");
        }
        return value;

    }

    public void save_tone(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }





    public int get_tone(String key) {
        int value = 0;
        if (sharedPreferences != null) {
            value = sharedPreferences.getInt(key, 0);
        }
        return value;

    }

    /**
     * The boolean setter and getter pairs differ only in name; what they store depends on the key
     * alone.
     */
    public void save_vol(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }



    public boolean get_vol(String key) {
        boolean value = false;
        if (sharedPreferences != null) {
            value = sharedPreferences.getBoolean(key, false);
        }
        return value;

    }

    public void set_sw(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }



    public boolean get_sw(String key) {
        boolean value = false;
        if (sharedPreferences != null) {
            value = sharedPreferences.getBoolean(key, false);
        }
        return value;

    }
    public void set_inst(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }



    public boolean get_inst(String key) {
        boolean value = false;
        if (sharedPreferences != null) {
            value = sharedPreferences.getBoolean(key, false);
        }
        return value;

    }

}
