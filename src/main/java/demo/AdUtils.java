/*
 * Loads, caches and shows ads from the com.bytedance.sdk.openadsdk library: a banner, an
 * interstitial that is either an express image or a full-screen video, a rewarded video and a
 * splash screen. initAdSdk must run first, because every loader uses the TTAdNative it creates; it
 * then preloads the rewarded and interstitial ads and builds the banner. Each ad type keeps its
 * loaded object in a static field with a ready flag, and closing an ad starts the next load so one
 * stays cached. Rewarded-video results reach the game script through
 * ExportJavaFunction.CallBackToJS, and all state is static and shared with MainActivity,
 * SplashDialog and JSBridge.
 */
package demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lcgame.kzcj.wifi.R;

import demo.Utils.SharedPreferenceUtils;
import demo.Utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

/**
 * Static-only holder; the activity it draws into is always MainActivity.mActivity, so that field
 * must be set before any show or load method that touches views runs.
 */
public class AdUtils {

    public static final String TT_APP_ID = "YOUR_TT_APP_ID";
    /**
     * Ad slot IDs passed to AdSlot.Builder.setCodeId; each loader reads exactly one of these.
     */
    public static String TT_Inter_ID = "945192740";
    public static String TT_Banner_ID = "945192739";
    public static String TT_Splash_ID = "887327045";
    public static String TT_Video_ID = "945192744";
    public static String TT_Full_ID = "945192741";

    public static String TAG = "cocosAd_Utils";

    /**
     * Bound to the main looper, so every delayed Runnable posted here runs on the UI thread.
     */
    private static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Pair of flags for videoCloseListen: each records that one of its two events has arrived, and
     * both are cleared together once the second one comes.
     */
    static boolean onAdCloseListenForVideo, onResumeBackForVideo;
    /**
     * Holds a loaded rewarded video until showVideoAd plays it and sets the field back to null, so
     * each loaded ad is shown at most once.
     */
    private static TTRewardVideoAd mttRewardVideoAd;// 激励视频
    /**
     * Latest banner express ad; replaced each time a banner load succeeds.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Container inside the inflated banner layout; onRenderSuccess adds the rendered banner view
     * here.
     */
    private static FrameLayout mBannerContainer;

    /**
     * Created in initAdSdk; all load methods dereference it, so they fail if called before
     * initialization.
     */
    private static TTAdNative mTTAdNative;
    private static TTFullScreenVideoAd mttFullVideoAd;
    private static TTNativeExpressAd mttInteractionAd;
    private static ViewGroup splash_layout;
    private static long startTime;

    private static Map<String, Boolean> rewardVideoStateMap = new HashMap<>();
    public static boolean canJump = false;
    public static boolean isVideoShowIng = false, isVideoCloseActiopnDo = false;
    public static boolean firstEnterGame = true;
    public static boolean isPyHomeClick = false;
    public static boolean initAdSuccess = false;
    private static int showVideoCloseCall = -1;
    private static boolean canShowSplash = true;
    private static long fetchSplashADTime;
    private static int minSplashTimeWhenNoAD = 2000;
    private static boolean needStartDemoList = true;
    private static boolean rewardVerify;
    private static boolean openGlobalCallBack;
    private static boolean isShowBaner;
    private static boolean isMainVideo = true;
    private static boolean mHasShowDownloadActive;

    /**
     * Ready flags for the two interstitial kinds and the rewarded video; each loader clears its
     * flag when it starts and sets it once the ad is usable.
     */
    private static boolean isCacheInterVideo;
    private static boolean isCacheInterImage;
    private static boolean isCacheVideo;
    private static String newUserStr = "newUser";
    private static boolean isUseGDT;
    private static String localIdStr = "localId";
    private static boolean isFirstEnterGameInit = true; // 首次调用 initAdSdkInGame 时跳过初始化

    /**
     * Inflated banner overlay added to the activity's content; null means no overlay is attached.
     */
    private static View banner_layout;
    /**
     * Counts banner reloads after errors or render failures; reset to 0 each time showBannerAd
     * builds a new layout, and compared with bannerRetryNum to decide between another reload and
     * dropping the layout.
     */
    private static int bannerCurrentRetryNum;
    private static final int bannerRetryNum = 2;
    /**
     * True while a banner has shown or rendered; showBannerAd uses it with banner_layout to only
     * unhide an existing banner instead of rebuilding it.
     */
    private static boolean isBannerAdShow;
    private static int showBannerTime = 15;

    /**
     * Sets up the ad client and preloads everything in one pass; isReconnect is true when called
     * from initAdSdkInGame, which makes both splash branches below skip their delayed post.
     */
    public static void initAdSdk(Activity activity, boolean isReconnect) {
        Log.v(TAG, "initAdSdk isReconnect=" + isReconnect);
        if(activity == null){
            return;
        }
        // Must come before the preload calls, which all request through mTTAdNative.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        loadAllVideoAdPre("");
        loadAllInterstitialAdPre("", "");
        // showBannerAd posts to the UI thread, so the banner is built after this method returns.
        showBannerAd();

        // The stored flag separates the first launch from later ones: the else branch writes it,
        // so every later launch takes this branch.
        if (SharedPreferenceUtils.readBooleanSharedPreference("showSplishFirst")) {
            // canShowSplash is cleared by notShowAdSplashInHall, which disables both delayed
            // posts.
            if (canShowSplash && !isReconnect) {
                Log.v(TAG, "initAdSdk showSplashAd 1111");
                m_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 3000);
            }
        } else {
            if (canShowSplash && !isReconnect) {
                Log.v(TAG, "initAdSdk showSplashAd 22222");
                SharedPreferenceUtils.writeBooleanSharedPreference("showSplishFirst", true);
                m_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 3000);
            }
        }
    }

    /**
     * Called from the game side; the first call only consumes isFirstEnterGameInit, and later
     * calls re-run initAdSdk as a reconnect only while initAdSuccess is false.
     */
    public static void initAdSdkInGame(Activity activity) {
        if (isFirstEnterGameInit) {
            isFirstEnterGameInit = false;
            return;
        }
        if (!initAdSuccess) {
            initAdSdk(activity, true);
        }
    }


    /**
     * Requests a full-screen video for the interstitial slot; the flag is cleared first so
     * showInterstitialAd will not show a stale ad while this load is pending.
     */
    private static void loadInterVideo() {
        isCacheInterVideo = false;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TT_Full_ID) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        // Errors are only logged, so after a failure isCacheInterVideo stays false until
        // showInterstitialAd or a close triggers another load.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.v(TAG, "loadFullScreenVideoAd onError: " + i + "  message: " + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.v(TAG, "FullVideoAd loaded");
                // The listener is attached before the ready flag is set, so any shown ad already
                // reloads itself on close.
                mttFullVideoAd = ttFullScreenVideoAd;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.v(TAG, "FullVideoAd video show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.v(TAG, "FullVideoAd video bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.v(TAG, "FullVideoAd video close");
                        // Starts the next load as soon as the shown ad closes, keeping one
                        // full-screen video cached.
                        loadInterVideo();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.v(TAG, "FullVideoAd video complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.v(TAG, "FullVideoAd video skipped");
                    }
                });
                // Ready as soon as the ad object arrives; onFullScreenVideoCached is only logged
                // and is not waited for.
                isCacheInterVideo = true;
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.v(TAG, "FullVideoAd video cached");
            }
        });
    }

    /**
     * Requests one express interstitial at 640 by 320; unlike the video path, the ready flag is
     * set only after the ad renders.
     */
    private static void loadInterImage() {
        isCacheInterImage = false;

        DisplayMetrics dm = new DisplayMetrics();
        int width = dm.widthPixels;
        float density = dm.density;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TT_Inter_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 320)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.v(TAG, "loadInterImage | code: " + i + "  message: " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.v(TAG, "onInteractionAdLoad");
                // An empty or null list leaves isCacheInterImage false and mttInteractionAd
                // unchanged.
                if (list == null || list.size() == 0) {
                    return;
                }
                mttInteractionAd = list.get(0);
                bindInterAdListener(mttInteractionAd);
                // Rendering result arrives in onRenderSuccess or onRenderFail of the listener
                // bound just above.
                mttInteractionAd.render();//调用render开始渲染广告
            }
        });

    }

    /**
     * Wires the interstitial's callbacks: a dismiss reloads the next ad, and a successful render
     * marks it ready.
     */
    private static void bindInterAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.v(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.v(TAG, "广告展示");
            }

            @Override
            public void onAdDismiss() {
                Log.v(TAG, "广告关闭");
                // Reloading on dismiss keeps one image interstitial prepared for the next
                // showInterstitialAd.
                loadInterImage();
            }

            // render callback
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // startTime is set by banner loads, not here, so this elapsed figure counts from
                // the last banner request.
                Log.v("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.v(TAG, "ExpressView 渲染成功");
                isCacheInterImage = true;
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.v(TAG, "ExpressView render fail:" + s + " code:" + i);
            }
        });


    }

    /**
     * The home argument is only logged; which ad kind is shown is decided purely by a random draw.
     */
    public static void showInterstitialAd(boolean home) {
        Log.v(TAG, "showInterstitialAd location = " + String.valueOf(home));
        MainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Draws 0 to 99; values below 70 pick the image ad, so roughly 70 percent image
                // and 30 percent video. For example a random 0.42 gives 42 and picks the image.
                int probability = (int) (Math.random() * 100);
                Log.v(TAG, "showInterstitialAd:" + probability);
                if (probability < 70) {
                    // Both flag and object are checked; on a miss nothing is shown this time and
                    // only a new load starts.
                    if (isCacheInterImage && mttInteractionAd != null) {
                        mttInteractionAd.showInteractionExpressAd(MainActivity.mActivity);
                        // Cleared after showing so the same ad is not shown twice; the dismiss
                        // callback loads the replacement.
                        isCacheInterImage = false;
                    } else {
                        isCacheInterImage = false;
                        loadInterImage();
                    }
                } else {
                    if (isCacheInterVideo && mttFullVideoAd != null) {
                        mttFullVideoAd.showFullScreenVideoAd(MainActivity.mActivity);
                        isCacheInterVideo = false;

                    } else {
                        isCacheInterVideo = false;
                        loadInterVideo();
                    }
                }
            }
        });
    }

    /**
     * Runs on the UI thread. An already shown banner is only made visible; otherwise any old
     * overlay is removed and a fresh one is inflated and loaded.
     */
    public static void showBannerAd() {
        MainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (banner_layout != null && isBannerAdShow) {
                    Utils.logd(TAG, "showBannerAd 111");
                    setBannerAd(true);
                    return;
                }
                Utils.logd(TAG, "showBannerAd 222");
                // Dropping the old overlay first prevents two banner layouts from stacking in the
                // content view.
                removeBannerLayout();
                // Each new layout gets a fresh retry budget.
                bannerCurrentRetryNum = 0;
                Utils.logd(TAG, "showBannerAd 333");
                banner_layout = MainActivity.mActivity.getLayoutInflater().inflate(R.layout.activity_banner, null);
                // Added over the whole window at match_parent; the layout resource decides where
                // the banner container actually sits.
                MainActivity.mActivity.addContentView(banner_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                banner_layout.setVisibility(View.VISIBLE);
                mBannerContainer = banner_layout.findViewById(R.id.banner_container);
                loadTTbAnner();
            }
        });
    }

    /**
     * Detaches the banner overlay from its parent and forgets it. If removal throws, for instance
     * when the view has no parent, the exception is ignored and banner_layout keeps its value.
     */
    private static void removeBannerLayout() {
        try {
            if (banner_layout != null) {
                ViewGroup parent = (ViewGroup) banner_layout.getParent();
                parent.removeView(banner_layout);
                banner_layout = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests one express banner sized to the full screen width in dp and 90 dp tall; errors
     * retry through bannerCurrentRetryNum.
     */
    public static void loadTTbAnner() {
        Log.v(TAG, "loadTTbAnner 111");

        // The screen's width in dp.
        final DisplayMetrics metrics = MainActivity.mActivity.getResources().getDisplayMetrics();
        // Converts pixels to dp: for example 1080 px at density 3.0 gives 360 dp, which becomes
        // the requested express view width.
        final int width = (int) (metrics.widthPixels / metrics.density);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TT_Banner_ID)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(width, 90) //必填,期望模板广告view的大小，单位dp
                .setImageAcceptedSize(600, 90) //这个参数设置即可，不影响模板广告的size
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.v(TAG, "load banner error : " + code + ", " + message);
                // Once bannerCurrentRetryNum reaches bannerRetryNum (2), the overlay is removed
                // instead of requesting again.
                isBannerAdShow = false;
                if (bannerCurrentRetryNum < bannerRetryNum) {
                    loadTTbAnner();
                    bannerCurrentRetryNum++;
                } else {
                    removeBannerLayout();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.v(TAG, "onNativeExpressAdLoad");
                mTTAd = ads.get(0);
                // Sets a 30 000 ms slide interval on the loaded banner.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                // Timestamp read by the interstitial render log as its elapsed-time base.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Attaches banner callbacks, the dislike handler and, for one interaction type, a download
     * listener that only logs progress.
     */
    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.v(TAG, "banner 广告被点击");
                // A click tears down the overlay and clears isBannerAdShow, so the following
                // showBannerAd takes its rebuild path and loads a new banner.
                removeBannerLayout();
                isBannerAdShow = false;
                AdUtils.showBannerAd();
                AdUtils.setBannerAd(true);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.v(TAG, " banner 广告展示");
                // Marking the banner shown makes later showBannerAd calls only unhide it.
                isBannerAdShow = true;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failures share the error path's retry budget, so load errors and render
                // failures together use the same count of reloads.
                if (bannerCurrentRetryNum < bannerRetryNum) {
                    loadTTbAnner();
                    bannerCurrentRetryNum++;
                } else {
                    removeBannerLayout();
                }
                isBannerAdShow = false;
                Log.v(TAG, "banner render fail:" + code + " " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.v(TAG, "banner 渲染成功");
                // The rendered view is attached only if the container exists; otherwise the view
                // is dropped and isBannerAdShow is not set here.
                if (mBannerContainer != null) {
                    isBannerAdShow = true;
                    mBannerContainer.addView(view);
                }
            }
        });
        // Always called with false, so the default dislike dialog is bound for every banner.
        bindDislike(ad, false);
        // 只有下载类广告才需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.v(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // mHasShowDownloadActive is static and never cleared here, so this message is
                // logged once per process across all banners.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.v(TAG, "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.v(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.v(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.v(TAG, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.v(TAG, "安装完成，点击图片打开");
            }
        });
    }

    /**
     * With customStyle true nothing is bound; otherwise choosing a dislike reason removes the
     * banner completely.
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            return;
        }

        ad.setDislikeCallback(MainActivity.mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                Log.v(TAG, "点击取消");
            }

            @Override
            public void onSelected(int position, String value) {
                Utils.logd(TAG, "pxl banner Dislike onSelected");
                // Clearing the container before removing the layout leaves no rendered banner
                // behind if the layout is rebuilt later.
                if (mBannerContainer != null)
                    mBannerContainer.removeAllViews();

                removeBannerLayout();
                isBannerAdShow = false;
            }

        });
    }


    /**
     * Both arguments are only logged; when isUseGDT is set nothing is loaded.
     */
    private static void loadAllInterstitialAdPre(String ts, String activityID) {
        Log.v(TAG, "loadAllInterstitialAdPre home=" + ts + "/" + activityID);
        if (AdUtils.isUseGDT) {
            return;
        }
        loadInterImage();
        loadInterVideo();
    }

    /**
     * Loads one rewarded video; ts is not used. Called at init, after each close and when
     * showVideoAd finds nothing cached.
     */
    public static void loadAllVideoAdPre(String ts) {
        isCacheVideo = false;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TT_Video_ID) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();
        // Errors are only logged; if showVideoAd is waiting, the wait layout stays visible until
        // another load succeeds.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.v(TAG, "onError:" + i + " " + s);
            }

            @Override
            public void onRewardVideoCached() {
                Log.v(TAG, "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.v(TAG, "rewardVideoAd loaded");
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.v(TAG, "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.v(TAG, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.v(TAG, "rewardVideoAd close");
                        // rewardVerify is cleared in showVideoAd and set to the verify result in
                        // onRewardVerify, so the JS callback fires only when this viewing was
                        // verified.
                        if (rewardVerify) {//奖励校验成功才回调到 JS
                            doVideoCloseCall();
                        }
                        // Reloading after every close, verified or not, keeps the next rewarded
                        // video preparing.
                        loadAllVideoAdPre("");// 关闭后预加载下一个视频
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.v(TAG, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.v(TAG, "rewardVideoAd error");
                    }

                    // 穿山甲的奖励回调
                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        Log.v(TAG, "rewardVideoAd onRewardVerify");
                        // Stores the verification flag for the current viewing; onAdClose reads it
                        // to decide whether the game is notified.
                        rewardVerify = b;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.v(TAG, "rewardVideoAd onSkippedVideo");
                    }
                });
                isCacheVideo = true;

                // A visible wait layout means showVideoAd was called with nothing cached; the new
                // ad is then played straight away.
                if (MainActivity.ad_wait_layout.getVisibility() == View.VISIBLE) {
                    Log.v(TAG, "重试预加载播放成功 ");
                    MainActivity.ad_wait_layout.setVisibility(View.GONE);
                    AdUtils.showVideoAd("", "");// 成功后自动播放
                }
            }
        });
    }

    /**
     * Reports preloaded for every ts, whether or not a rewarded video is actually cached.
     */
    public static boolean getVideoPreLoadState(String ts) {
        return true;
    }

    /**
     * Both arguments are only logged. Plays the cached rewarded video, or starts a load and shows
     * the wait screen so the load callback can play it when ready.
     */
    public static void showVideoAd(String homeOrLevel, String normalOrEncRd) {
        Log.v(TAG, "showVideoAd l=" + homeOrLevel + "/" + normalOrEncRd);
        // Reset before each attempt so a verification from an earlier viewing cannot trigger the
        // close callback for this one.
        rewardVerify = false;
        if (mttRewardVideoAd != null) {//shown if have cached video ad
            mttRewardVideoAd.showRewardVideoAd(MainActivity.mActivity);
            // Dropping the reference stops the same ad from being shown twice; onAdClose loads the
            // next one.
            mttRewardVideoAd = null;
        } else {
            Log.v(TAG, "请先加载广告");
            loadAllVideoAdPre("");//incase of no video ad preload
            MainActivity.showAdWait();
        }
    }

    /**
     * Lets callers on other threads start a rewarded video, since showVideoAd touches views and
     * must run on the UI thread.
     */
    public static void showVideoAdRevive() {
        Utils.logd(TAG, "showVideoAdRevive 000");
        MainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVideoAd("", "");
            }
        });
    }
    /**
     * Notifies the game script half a second later on the main thread by invoking CallBackToJS
     * with the name showVideoAdRevive and an empty argument.
     */
    private static void doVideoCloseCall() {
        Log.v(TAG, "doVideoCloseCall 000");
        m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExportJavaFunction.CallBackToJS(AdUtils.class, "showVideoAdRevive", "");
            }
        }, 500);
    }

    /* 视频关闭和返回应用两个事件都到达后才执行关闭回调 */
    private interface videoCloseCallInter {
        void onVideoClose();

        void onResumeBack();
    }

    /**
     * Shared static instance; callers report the two events here instead of calling
     * doVideoCloseCall directly.
     */
    public static videoCloseCallInter videoCloseListen = new videoCloseCallInter() {
        @Override
        public void onVideoClose() {
            Log.v(TAG, "onVideoClose");
            onAdCloseListenForVideo = true;
            if (onResumeBackForVideo && onAdCloseListenForVideo) {
                onResumeBackForVideo = false;
                onAdCloseListenForVideo = false;
                doVideoCloseCall();
            }
        }

        @Override
        public void onResumeBack() {
            Log.v(TAG, "onResumeBack");
            onResumeBackForVideo = true;
            if (onResumeBackForVideo && onAdCloseListenForVideo) {
                onResumeBackForVideo = false;
                onAdCloseListenForVideo = false;
                doVideoCloseCall();
            }
        }
    };

    /**
     * Reports the request event, inflates the splash overlay and loads a splash ad into it; every
     * failure, skip or end leads to goToMainActivity.
     */
    public static void showSplashAd() {
        Log.v(TAG, "showSplashAd");
        JSBridge.onEvent("lcgame_requestKP");
        // The Runnable is run in place, not posted, so this executes on the caller's thread and
        // must be called from the UI thread because it adds views.
        new Runnable() {
            @Override
            public void run() {
                splash_layout = (ViewGroup) MainActivity.mActivity.getLayoutInflater().inflate(R.layout.activity_toutiao_splash, null);
                MainActivity.mActivity.addContentView(splash_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                splash_layout.setVisibility(View.VISIBLE);

                final FrameLayout mSplashContainer = splash_layout.findViewById(R.id.splash_container);

                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(TT_Splash_ID)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build();

                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        Log.v(TAG, "errCode:" + i + " " + s);
                        goToMainActivity();
                        JSBridge.onEvent("lcgame_failedKP");
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                        Log.v(TAG, "开屏广告请求成功");
                        // A null ad returns without cleanup, leaving the overlay in place and
                        // goToMainActivity not called.
                        if (ttSplashAd == null) {
                            return;
                        }
                        //获取SplashView
                        View view = ttSplashAd.getSplashView();
                        // With no splash view there is nothing to show, so the game proceeds at
                        // once and the failure is reported.
                        if (view != null) {
                            mSplashContainer.addView(view);
                        } else {
                            goToMainActivity();
                            JSBridge.onEvent("lcgame_failedKP");
                        }

                        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {
                                Log.d(TAG, "开屏广告点击");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Log.d(TAG, "开屏广告展示");
                                Utils.logd("pxl showSplashAd ", " onAdShow 111");
                                // The ad is now visible, so the splash dialog is dismissed and its
                                // showing flag cleared.
                                SplashDialog.isSplashShowing = false;
                                MainActivity.mSplashDialog.dismiss();
                                JSBridge.onEvent("lcgame_showKP");
                            }

                            @Override
                            public void onAdSkip() {
                                Log.d(TAG, "开屏广告跳过");
                                goToMainActivity();
                                JSBridge.onEvent("lcgame_closeKP");
                            }

                            @Override
                            public void onAdTimeOver() {
                                Utils.logd("pxl showSplashAd ", " onAdTimeOver 111");
                                Log.d(TAG, "开屏广告倒计时结束");
                                goToMainActivity();
                                JSBridge.onEvent("lcgame_closeKP");
                            }
                        });
                    }

                    @Override
                    public void onTimeout() {
                        Log.v(TAG, "开屏广告加载超时");
                        goToMainActivity();
                        JSBridge.onEvent("lcgame_failedKP");
                    }
                }, 3000);
            }
        }.run();
    }

    /**
     * Ends the splash phase on the UI thread: while the game hall is not ready the splash dialog
     * is shown again, otherwise the banner is shown, and the splash overlay is hidden and
     * forgotten either way.
     */
    public static void goToMainActivity() {
        MainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.checkLocationDelay();
                if (!JSBridge.isGameHallReady) {
                    SplashDialog.isSplashShowing = true;
                    MainActivity.mSplashDialog.show();
                } else {
                    AdUtils.showBannerAd();
                }
                // The null check makes repeat calls harmless, since several splash callbacks can
                // each lead here.
                if (splash_layout != null) {
                    splash_layout.setVisibility(View.GONE);
                    splash_layout = null;
                }
            }
        });
    }

    /**
     * Defers showSplashAd by 500 ms and runs it on the main thread, which showSplashAd needs
     * because it adds views.
     */
    public static void showSplashAdDelay() {
        m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSplashAd();
            }
        }, 500);
    }

    /**
     * Only toggles visibility; with no overlay attached it does nothing and does not load a
     * banner.
     */
    public static void setBannerAd(boolean show) {
        Utils.logd(TAG, "pxl setBannerAd visible:" + show);
        if (banner_layout != null) {
            banner_layout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Full teardown: after this banner_layout is null and isBannerAdShow false, so the next
     * showBannerAd inflates and loads a new banner.
     */
    public static void closeBanner() {
        Utils.logd(TAG, "pxl closeBanner 111");
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
        removeBannerLayout();
        isBannerAdShow = false;
    }

    /**
     * Clearing canShowSplash stops initAdSdk from taking either splash branch for the rest of the
     * process.
     */
    public static void notShowAdSplashInHall() {
        Log.v(TAG, "TimerTask do canShowSplash == false in hall");
        canShowSplash = false;
    }
}
