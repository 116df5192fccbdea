// Stand-in for the ad SDK's TTNativeExpressAd (no ad network in this build): a template ad
// (banner or interstitial) whose render() gives a plain placeholder view. The view reports its
// show when it reaches the screen and a click on it; its close mark (when a dislike callback is
// set) is the viewer's "not interested".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /** The stand-in's ads open a landing page; none is a download ad (type 4). */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    static final String DISLIKE_REASON = "not interested";

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalMillis;
    private View renderedView;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // The activity is ignored: no dislike dialog opens and the close mark reports one fixed
        // reason, where the SDK lets the viewer pick.
        this.dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** A banner's rotation to its next ad, in ms. */
    public void setSlideIntervalTime(int millis) {
        // Only stored and logged; the SDK's banner rotates its ads at this interval, but this stub
        // never does.
        this.slideIntervalMillis = millis;
        Log.v(TTAdNative.TAG, "express " + slot.getCodeId() + " rotates every " + millis + " ms");
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    /** Builds the ad's view and answers onRenderSuccess with it, in dp, on the main looper. */
    public void render() {
        // This stub never calls onRenderFail, which the SDK calls when rendering fails.
        final View view = buildView();
        renderedView = view;
        AdScreen.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
            }
        });
    }

    /** Shows the rendered ad as an interstitial over the activity; the viewer closes it. */
    public void showInteractionExpressAd(Activity activity) {
        Log.v(TTAdNative.TAG, "show interstitial " + slot.getCodeId());
        AdScreen.show(activity, renderedView, AdScreen.INTERSTITIAL_MILLIS, AdScreen.INTERSTITIAL_SKIP_MILLIS,
                new AdScreen.Playback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onEnd(boolean watched) {
                        if (listener instanceof AdInteractionListener) {
                            ((AdInteractionListener) listener).onAdDismiss();
                        }
                    }
                });
    }

    private View buildView() {
        final FrameLayout view = new FrameLayout(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, slot.getExpressViewAcceptedHeight(),
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView art = AdScreen.placeholder(context, slot);
        art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(view, INTERACTION_TYPE_LANDING_PAGE);
            }
        });
        view.addView(art, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dislikeCallback != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setContentDescription("dislike");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dislikeCallback.onSelected(0, DISLIKE_REASON);
                }
            });
            view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(view, INTERACTION_TYPE_LANDING_PAGE);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
