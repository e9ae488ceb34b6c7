/*
 * Stores three values in a private SharedPreferences file: the latest M3U URL, the latest XMLTV
 * URL, and the time of the latest XMLTV import. Each put writes through apply(), which updates the
 * in-memory copy at once and writes to disk in the background, so a get right after a put returns
 * the new value.
 */
package online.dortetor.player.cast.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import javax.inject.Inject;
import javax.inject.Singleton;

import online.dortetor.player.cast.injection.ApplicationContext;

/**
 * Helper class for the SharedPreferences.
 */
@Singleton
public class PreferencesHelper {

    private final static String PREF_KEY_LATEST_ENCOUNTER_M3U_URL = "PREF_KEY_LATEST_ENCOUNTER_M3U_URL";
    private final static String PREF_KEY_LATEST_ENCOUNTER_XMLTV_URL = "PREF_KEY_LATEST_ENCOUNTER_XMLTV_URL";

    private final static String PREF_KEY_LATEST_ENCOUNTER_XMLTV_IMPORTTIME = "PREF_KEY_LATEST_ENCOUNTER_XMLTV_IMPORTTIME";

    /**
     * Only this class uses this file. SharedPreference keeps its data in a separate file, so
     * clear() here does not affect it.
     */
    public static final String PREF_FILE_NAME = "android_boilerplate_pref_file";

    private final SharedPreferences mPref;

    @Inject
    public PreferencesHelper(@ApplicationContext Context context){
        mPref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public String getLatestM3uStreamValue() {
        // Returns null until putLatestM3uStreamValue has been called at least once.
        return mPref.getString(PREF_KEY_LATEST_ENCOUNTER_M3U_URL, null);
    }

    public void putLatestM3uStreamValue(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(PREF_KEY_LATEST_ENCOUNTER_M3U_URL, value);
        editor.apply();
    }

    @Nullable
    public String getLatestXmlTvValue() {
        return mPref.getString(PREF_KEY_LATEST_ENCOUNTER_XMLTV_URL, null);
    }

    public void putLatestXmlTvValue(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(PREF_KEY_LATEST_ENCOUNTER_XMLTV_URL, value);
        editor.apply();
    }

    public void putLatestXmlTvTimeImport(long value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(PREF_KEY_LATEST_ENCOUNTER_XMLTV_IMPORTTIME, value);
        editor.apply();
    }

    @Nullable
    public long getLatestXmlTvTimeImport() {
        // If no import time has been saved, this returns the current time, so a missing value
        // looks like an import that just happened and changes on every call.
        return mPref.getLong(PREF_KEY_LATEST_ENCOUNTER_XMLTV_IMPORTTIME, System.currentTimeMillis());
    }

    public void clear() {
        // Removes all three values at once; the getters then fall back to null, null and the
        // current time.
        mPref.edit().clear().apply();
    }
}
