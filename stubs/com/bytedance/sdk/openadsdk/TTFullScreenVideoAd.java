// Stand-in for the ad SDK's TTFullScreenVideoAd (no ad network in this build): a placeholder
// full-screen video that plays over the activity until its end or the viewer's skip, then closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Log.v(TTAdNative.TAG, "show full-screen video " + slot.getCodeId());
        // This stub never calls onAdVideoBarClick; the SDK calls it when the viewer clicks the ad.
        AdScreen.show(activity, AdScreen.placeholder(activity, slot), AdScreen.VIDEO_MILLIS,
                AdScreen.VIDEO_SKIP_MILLIS, new AdScreen.Playback() {
                    @Override
                    public void onShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onEnd(boolean watched) {
                        if (watched) {
                            listener.onVideoComplete();
                        } else {
                            listener.onSkippedVideo();
                        }
                        listener.onAdClose();
                    }
                });
    }
}
