// Stand-in for the ad SDK's TTRewardVideoAd (no ad network in this build): a placeholder
// rewarded video that plays full screen; a viewer who watches it to the end gets the reward
// verified before the close, a viewer who skips gets none.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Log.v(TTAdNative.TAG, "show reward video " + slot.getCodeId());
        // This stub never calls onVideoError or onAdVideoBarClick; the SDK calls them on a failed
        // playback or a click.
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
                            listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
                        } else {
                            listener.onSkippedVideo();
                        }
                        listener.onAdClose();
                    }
                });
    }
}
