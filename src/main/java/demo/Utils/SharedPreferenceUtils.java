/*
 * Stores and reads string, int and boolean values by key through Android SharedPreferences, using
 * the static context held by MainActivity. Each call reopens the preference file. When that
 * context is null, reads return the same defaults they use for missing keys ("" , 0, false) and
 * writes do nothing. So callers cannot tell a missing key, a stored default and an unavailable
 * context apart.
 */
package demo.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import demo.MainActivity;

/**
 * All values live in the single preference file named by spTag, opened in private mode.
 */
public class SharedPreferenceUtils {

    /**
     * Changing this name points every method at a different file, and values already stored under
     * the old name are no longer read.
     */
    private static String spTag = "ttquserstate";
    private static String TAG = "cocos_spUtils";

    public static String readSharedPreference(String param) {
        if (MainActivity.mContext == null) {
            return "";
        }
        SharedPreferences sp = MainActivity.mContext.getSharedPreferences(spTag, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type;
        // the int and boolean readers behave the same way.
        return sp.getString(param, "");
    }

    public static void writeSharedPreference(String param, String writeStr) {
        if (MainActivity.mContext == null) {
            return;
        }
        SharedPreferences sp;
        sp = MainActivity.mContext.getSharedPreferences(spTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(param, writeStr);
        // commit writes synchronously on the calling thread; its boolean result is ignored, so a
        // failed write goes unreported.
        editor.commit();
    }

    public static int readIntSharedPreference(String param) {
        if (MainActivity.mContext == null) {
            return 0;
        }
        SharedPreferences sp = MainActivity.mContext.getSharedPreferences(spTag, Context.MODE_PRIVATE);
        return sp.getInt(param, 0);
    }

    public static void writeIntSharedPreference(String param, int writeStr) {
        if (MainActivity.mContext == null) {
            return;
        }
        SharedPreferences sp;
        sp = MainActivity.mContext.getSharedPreferences(spTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(param, writeStr);
        editor.commit();
    }

    public static boolean readBooleanSharedPreference(String param) {
        if (MainActivity.mContext == null) {
            return false;
        }
        SharedPreferences sp;
        sp = MainActivity.mContext.getSharedPreferences(spTag, Context.MODE_PRIVATE);
        return sp.getBoolean(param, false);
    }

    public static void writeBooleanSharedPreference(String param, boolean writeBool) {
        if (MainActivity.mContext == null) {
            return;
        }
        SharedPreferences sp;
        sp = MainActivity.mContext.getSharedPreferences(spTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(param, writeBool);
        editor.commit();
    }
}
