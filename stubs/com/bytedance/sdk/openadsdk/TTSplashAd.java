// Stand-in for the ad SDK's TTSplashAd (no ad network in this build): a placeholder splash
// view with a skip mark. Once on screen it reports its show and counts down to its time-over; a
// viewer who skips taps the skip mark a moment after the show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** The splash countdown. */
    static final long COUNTDOWN_MILLIS = 5000;
    /** How soon after the show a skipping viewer taps the skip mark. */
    static final long SKIP_AFTER_MILLIS = 1000;

    private final AdSlot slot;
    private final FrameLayout view;
    private final TextView skip;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new FrameLayout(context);
        TextView art = AdScreen.placeholder(context, slot);
        art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(view, TTNativeExpressAd.INTERACTION_TYPE_LANDING_PAGE);
            }
        });
        view.addView(art, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skip = new TextView(context);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setContentDescription("skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended) {
                    ended = true;
                    listener.onAdSkip();
                }
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posted: the app sets its listener after adding the view.
                AdScreen.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private void show() {
        Log.v(TTAdNative.TAG, "show splash " + slot.getCodeId());
        listener.onAdShow(view, TTNativeExpressAd.INTERACTION_TYPE_LANDING_PAGE);
        // The SDK never taps skip by itself; here TTAdSdk.viewerSkips stands for a viewer who
        // skips.
        if (TTAdSdk.viewerSkips) {
            AdScreen.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skip.performClick();
                }
            }, SKIP_AFTER_MILLIS);
        }
        AdScreen.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    ended = true;
                    listener.onAdTimeOver();
                }
            }
        }, COUNTDOWN_MILLIS);
    }
}
