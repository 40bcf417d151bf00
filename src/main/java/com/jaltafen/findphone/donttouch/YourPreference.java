package com.jaltafen.findphone.donttouch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide wrapper over one private SharedPreferences file. Callers pass the key; Settings
 * uses "tone", "pass" and "sw". Getters of the same type share storage, so the same key used by
 * two of them reads the same value.
 */
public class YourPreference {
    private static YourPreference yourPreference;
    private SharedPreferences sharedPreferences;

    /**
     * Only the first caller's context opens the file. Later calls return that same instance
     * whatever context they pass.
     */
    public static YourPreference getInstance(Context context) {

        if (yourPreference == null) {
            yourPreference = new YourPreference(context);
        }
        return yourPreference;
    }

    private YourPreference(Context context) {
        sharedPreferences = context.getSharedPreferences("YourCustomNamedPreference", Context.MODE_PRIVATE);
    }

    public void saveData(String inputID, int amount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(inputID, amount);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        // Every setter here does this.
        editor.commit();
    }





    public int getData(String inputID) {
        int amount = 0;
        // When the key is absent the getter returns its default: 0, "" or false.
        if (sharedPreferences != null) {
            amount = sharedPreferences.getInt(inputID, 0);
        }
        return amount;

    }

    public void save_pass(String inputID, String amount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(inputID, amount);
        editor.commit();
    }





    /**
     * "" means no PIN has been saved. Settings relies on this to choose between creating and
     * verifying a PIN.
     */
    public String get_pass(String inputID) {
        String amount = "";
        if (sharedPreferences != null) {
            amount = sharedPreferences.getString(inputID, "");
        }
        return amount;

    }

    public void save_tone(String inputID, int amount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(inputID, amount);
        editor.commit();
    }





    public int get_tone(String inputID) {
        int amount = 0;
        if (sharedPreferences != null) {
            amount = sharedPreferences.getInt(inputID, 0);
        }
        return amount;

    }

    public void save_vol(String inputID, boolean amount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(inputID, amount);
        editor.commit();
    }



    public boolean get_vol(String inputID) {
        boolean amount = false;
        if (sharedPreferences != null) {
            amount = sharedPreferences.getBoolean(inputID, false);
        }
        return amount;

    }

    public void set_sw(String inputID, boolean amount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(inputID, amount);
        editor.commit();
    }



    public boolean get_sw(String inputID) {
        boolean amount = false;
        if (sharedPreferences != null) {
            amount = sharedPreferences.getBoolean(inputID, false);
        }
        return amount;

    }
    public void set_inst(String inputID, boolean amount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(inputID, amount);
        editor.commit();
    }



    public boolean get_inst(String inputID) {
        boolean amount = false;
        if (sharedPreferences != null) {
            amount = sharedPreferences.getBoolean(inputID, false);
        }
        return amount;

    }

}
