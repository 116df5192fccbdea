package demo;

import com.zennora.data.open.WKData;

/**
 * What the game's script calls through the engine: its events go to the analytics SDK, and it
 * tells the shell when the game hall is ready.
 */
public class JSBridge {
    public static volatile boolean isGameHallReady = false;

    public static void onEvent(String eventId) {
        WKData.onEvent(eventId);
    }

    /** The game hall is up: the splash that covered the loading goes. */
    public static void onGameHallReady() {
        // Set before the dismiss runs, so readers may see it true while the splash still shows.
        isGameHallReady = true;
        // The dismiss is posted to the UI thread, since a dialog may only be changed there.
        MainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashDialog.isSplashShowing = false;
                MainActivity.mSplashDialog.dismiss();
            }
        });
    }
}
