/*
 * Wraps one private SharedPreferences file, "dev.sticker", with typed getters and setters that use
 * the public string constants as keys. The constructor creates one editor, and every setter reuses
 * it. clearPrefrence and most setters write with commit, so the write finishes before the call
 * returns; saveIntValue uses apply, which writes in the background.
 */
package com.valvotra.marshmelloeditor.photoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    private static final String PREF_NAME = "dev.sticker";
    public static String CLICK_COUNT = "click_count";
    public static String AD_TYPE = "AdType";
    public static String ADMOB = "admob";
    public static String APPLOVIN = "applovin";

    public static String ADMOB_BANNER_ID = "AdmobBannerId";
    public static String ADMOB_INTERSTITAL_ID = "AdmobInterstitalAd";

    public static String APPLOVIN_BANNER_ID = "ApplovinBannerId";
    public static String APPLOVIN_INTERSTITAL_ID = "ApplovinInterstital";
    public static String CLICK_BETWEEN_INTERSTITAL_ADS = "ClicksBetweenInterstitalAds";

    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    int clickCounter = 0;

    public Preference(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Removes every key in the file, including the ad settings written at startup, until the next
     * application start writes them again.
     */
    public void clearPrefrence() {
        editor.clear();
        editor.commit();
    }

    /**
     * A missing key reads as false, and a missing int reads as 0 in both int getters.
     */
    public Boolean getBoolean(String str) {
        return prefs.getBoolean(str, false);
    }

    public int getIntValue(String str) {
        return prefs.getInt(str, 0);
    }

    public Integer getInteger(String str) {
        return prefs.getInt(str, 0);
    }

    /**
     * Returns null for a missing key; Ads treats null as no ad network and does nothing.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void saveIntValue(String str, int value) {
        editor.putInt(str, value);
        editor.apply();
    }

    public void setBoolean(String str, Boolean bool) {
        editor.putBoolean(str, bool);
        editor.commit();
    }

    public void setInteger(String str, Integer integer) {
        editor.putInt(str, integer);
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
