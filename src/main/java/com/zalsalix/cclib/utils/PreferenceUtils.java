/*
 * Wraps the default SharedPreferences in static typed getters and setters. Every method that takes
 * a Context goes through prefs(), which also stores the application context in a static field.
 * setPrefObject and getPrefObject read that field instead of taking a Context, so a Context-taking
 * call must run earlier in the process. Objects are kept as text: Java serialization, then Base64,
 * and the reverse on reading.
 */
package com.zalsalix.cclib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

/**
 * Reads and writes the app's default SharedPreferences. The object methods take no Context: they
 * use the application context kept from the latest call that had one.
 */
public class PreferenceUtils {
    private static final String TAG = "PreferenceUtils";
    private static Context appContext;

    private static SharedPreferences prefs(Context context) {
        // The application context is kept, not the one passed in, so an Activity handed to any
        // method is not held by the static field after it ends.
        appContext = context.getApplicationContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background without
        // reporting failure; the other setters behave the same way.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Removes key, or every entry when key is null.
     */
    public static void clearPreference(Context context, String key) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (key == null) {
            editor.clear();
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Stores a Serializable object as Base64 of its Java serialization.
     */
    public static void setPrefObject(String key, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the stream's buffered data into bytes; calling toByteArray before
            // this could lose the end of the object.
            out.close();
            PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                    .putString(key, Base64.getEncoder().encodeToString(bytes.toByteArray())).apply();
        } catch (IOException e) {
            // On a serialization failure, such as a field whose type is not Serializable, nothing
            // is written and any earlier value under key stays.
            android.util.Log.e(TAG, "setPrefObject " + key, e);
        }
    }

    /**
     * The object stored by setPrefObject, or null when there is none or it cannot be read.
     */
    public static Object getPrefObject(String key) {
        String stored = PreferenceManager.getDefaultSharedPreferences(appContext).getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(stored)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // A stored object whose class no longer exists gives ClassNotFoundException and also
            // ends here.
            android.util.Log.e(TAG, "getPrefObject " + key, e);
            return null;
        }
    }
}
