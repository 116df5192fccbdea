// Stand-in part of the ad SDK (no ad network in this build): the plain placeholder views of
// the stand-in's ads, and the full-screen showing of an ad, closed as its viewer would close it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class AdScreen {
    /** Length of a stand-in video ad. */
    static final long VIDEO_MILLIS = 15000;
    /** A video ad can be skipped after this long; a skipping viewer skips then. */
    static final long VIDEO_SKIP_MILLIS = 5000;
    /** How long a viewer looks at an interstitial before closing it. */
    static final long INTERSTITIAL_MILLIS = 5000;
    /** How soon a skipping viewer closes an interstitial. */
    static final long INTERSTITIAL_SKIP_MILLIS = 1000;

    static final Handler handler = new Handler(Looper.getMainLooper());

    interface Playback {
        void onShow();

        /** watched: the viewer saw the ad to its end; else the viewer skipped it. */
        void onEnd(boolean watched);
    }

    private AdScreen() {
    }

    /** A plain placeholder for the ad's art: its slot's code id, light text on a dark panel. */
    static TextView placeholder(Context context, AdSlot slot) {
        TextView view = new TextView(context);
        view.setText("AD " + slot.getCodeId());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Shows the content full screen over the activity (posted to the main looper, so any thread may
     * call) and closes it when the viewer is done: after lengthMillis, or skipMillis when the viewer
     * skips.
     */
    static void show(final Activity activity, final View content, final long lengthMillis, final long skipMillis,
                     final Playback playback) {
        final boolean skips = TTAdSdk.viewerSkips;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setCancelable(false);
                dialog.setContentView(content);
                dialog.show();
                playback.onShow();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        playback.onEnd(!skips);
                    }
                }, skips ? skipMillis : lengthMillis);
            }
        });
    }
}
