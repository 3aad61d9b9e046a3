/*
 * Typed access to the app's default SharedPreferences. Each PrefKey bundles a preference name, its
 * value class and the default returned when nothing is stored. get and put pick the matching
 * SharedPreferences method by that class and support only Boolean, String, Integer and Long. JSON
 * objects are kept as strings through getJson and putJson, with a parser supplied by the caller.
 * init must run before any other call, since every method reads the static prefs field.
 */
package net.britetia.relaxsounds.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import net.britetia.relaxsounds.model.JsonParser;
import net.britetia.relaxsounds.model.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centralized interface for accessing preferences. Use this class instead of {@link SharedPreferences}.
 */
public class Prefs {

    public static final PrefKey<Integer> lastSeenAppsVersion = new PrefKey<>("LAST_SEEN_APPS_VERSION", Integer.class, 0);
    public static final PrefKey<Boolean> eulaAccepted = new PrefKey<>("EULA_ACCEPTED", Boolean.class, false);
    public static final PrefKey<Boolean> isAdFreeVersionPurchased = new PrefKey<>("IS_AD_FREE_VERSION_PURCHASED", Boolean.class, false);
    /**
     * The default of -1 leaves the gong inactive, and GongTimerImpl reports -1 as the gong being
     * turned off.
     */
    public static final PrefKey<Integer> gongTimeBeforeTimerElapsed = new PrefKey<>("GONG_TIME_BEFORE_TIMER_ELAPSED", Integer.class, -1);
    public static final PrefKey<Integer> lastPlayedSongId = new PrefKey<>("LAST_PLAYED_SONG_ID", Integer.class, 0);
    public static final PrefKey<Long> timerStartedTime = new PrefKey<>("TIMER_STARTED_TIME", Long.class, 0L);
    public static final PrefKey<Long> timerDurationInMillis = new PrefKey<>("TIMER_DURATION_IN_MILLIS", Long.class, 0L);
    public static final PrefKey<String> preselectedLang = new PrefKey<>("PRESELECTED_LANG", String.class, null);
    public static final PrefKey<Long> fadeOutTimeInMs = new PrefKey<>("FADE_OUT_TIME_IN_MS", Long.class, 10000L);
    /**
     * clearScene also stores -1 when the selection is cleared.
     */
    public static final PrefKey<Integer> selectedSceneId = new PrefKey<>("SELECTED_SCENE_ID", Integer.class, -1);
    public static final PrefKey<Integer> customTimerLastSelectedMinutes = new PrefKey<>("CUSTOM_TIMER_LAST_SELECTED_MINUTES", Integer.class, 90);


    private static SharedPreferences prefs;

    /**
     * Only the first call takes effect; later calls keep the existing instance.
     */
    public static void init(Context context) {
        if(prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Returns the key's default when nothing is stored. Any other key class throws
     * IllegalArgumentException without reading a value.
     */
    public static <T> T get(PrefKey<T> key){
        Object val = null;

        if(key.getType() == Boolean.class){
            val = prefs.getBoolean(key.getKey(), (Boolean) key.getDefaultValue());
        } else if(key.getType() == String.class){
            val = prefs.getString(key.getKey(), (String) key.getDefaultValue());
        } else if(key.getType() == Integer.class){
            val = prefs.getInt(key.getKey(), (Integer) key.getDefaultValue());
        } else if(key.getType() == Long.class){
            val = prefs.getLong(key.getKey(), (Long) key.getDefaultValue());
        } else {
            throw new IllegalArgumentException("Unsupported key class");
        }

        return key.getType().cast(val);
    }

    public static <T> void put(PrefKey<T> key, T val){

        SharedPreferences.Editor editor = prefs.edit();

        // Any failure in this block, including an unsupported class or unboxing a null value, is
        // logged and reported rather than thrown. apply still runs and commits whatever the editor
        // holds.
        try {
            if(key.getType() == Boolean.class){
                editor.putBoolean(key.getKey(), (Boolean) val);
            } else if(key.getType() == String.class){
                editor.putString(key.getKey(), (String) val);
            } else if(key.getType() == Integer.class){
                editor.putInt(key.getKey(), (Integer) val);
            } else if(key.getType() == Long.class){
                editor.putLong(key.getKey(), (Long) val);
            } else {
                throw new IllegalArgumentException("Unsupported key class key");
            }
        } catch (Exception e){
            Log.e("Prefs writing failed", e.toString());
            Tracker.trackException(e);
        }

        // apply writes to disk in the background, but get sees the new value immediately.
        editor.apply();

    }

    /**
     * Only the key's name is used. It returns null when the key is absent or empty, when the text
     * is not valid JSON, or when the parser throws JSONException; such failures are logged and
     * reported.
     */
    public static <T> T getJson(PrefKey<JSONObject> key, JsonParser<T> parser) {
        T result = null;
        try {
            String s = prefs.getString(key.getKey(), "");
            if(!s.equals("")){
                JSONObject object = new JSONObject(s);
                result = parser.parse(object);
            }
        } catch (JSONException e) {
            Log.e("readJsonObject", e.toString());
            Tracker.trackException(e);
        }
        return result;
    }

    public static void putJson(PrefKey<JSONObject> key, JsonSerializable value) {

        try {
            SharedPreferences.Editor editor = prefs.edit();
            // A null value is stored as an empty string, which getJson reads back as null.
            String preferenceValue = value == null ? "" : value.toJson().toString();
            editor.putString(key.getKey(), preferenceValue);
            editor.apply();
        } catch (JSONException e) {
            Log.e("writeJsonObject", e.toString());
            Tracker.trackException(e);
        }
    }

    public static class PrefKey<T> {
        private String key;
        private Class<T> type;
        private T defaultValue;

        public PrefKey(String key, Class<T> type, T defaultValue) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public String getKey() {
            return key;
        }

        public Class<T> getType() {
            return type;
        }

        public T getDefaultValue() {
            return defaultValue;
        }
    }


}
