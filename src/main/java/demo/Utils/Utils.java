/*
 * Forwards debug, error and info messages to Android Log only while MainActivity.isPrintLog is
 * true, prefixing each tag, so "Net" logs as "LayaGame_Net".
 */
package demo.Utils;

import android.util.Log;

import demo.MainActivity;

public class Utils {

    public static void logd(String tag, String msg) {
        if (MainActivity.isPrintLog) {
            Log.d("LayaGame_" + tag, msg);
        }
    }

    public static void loge(String tag, String msg) {
        if (MainActivity.isPrintLog) {
            Log.e("LayaGame_" + tag, msg);
        }
    }

    public static void logi(String tag, String msg) {
        if (MainActivity.isPrintLog) {
            Log.i("LayaGame_" + tag, msg);
        }
    }
}
