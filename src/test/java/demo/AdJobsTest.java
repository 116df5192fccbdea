package demo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lcgame.kzcj.wifi.R;

import collectserver.CollectServer;
import demo.Utils.SharedPreferenceUtils;
import layaair.game.browser.ExportJavaFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

/** The app's start and its ads, driven as the game's script drives AdUtils through the engine. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private CollectServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TTAdSdk.setLoadFails(false);
        TTAdSdk.setLoadDelay(0);
        TTAdSdk.setViewerSkips(false);
        ExportJavaFunction.clearCalls();
        JSBridge.isGameHallReady = false;
        // Built with the app's own AES key and iv so it can decrypt the frames the app sends.
        server = new CollectServer(MainActivity.AES_KEY, MainActivity.AES_IV);
        server.start();
    }

    @After
    public void tearDown() {
        // AdUtils keeps its state in statics, which outlive one test's activity
        AdUtils.closeBanner();
        server.stop();
    }

    private void launch() {
        // The CONFIG_URL extra points the app at this test's local server instead of a remote one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("CONFIG_URL", server.getUrl());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work the start posted to the main looper, such as the preloads and the banner
        // load.
        shadowOf(getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The ad showing full screen, if any. */
    private static Dialog adDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Splash dialogs are skipped so only a full-screen ad counts; a dialog that was shown
            // and later dismissed is also skipped.
            if (!(d instanceof SplashDialog) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** Runs the main looper task by task until the showing ad has closed. */
    private static void playToEnd() {
        Dialog ad = adDialog();
        // At most 100 tasks, so a viewing that never closes ends the loop and fails the assertion
        // below instead of hanging.
        for (int i = 0; i < 100 && ad.isShowing(); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertFalse(ad.isShowing());
    }

    private static int revives() {
        int n = 0;
        for (ExportJavaFunction.Call call : ExportJavaFunction.calls()) {
            // Counts only the engine calls that deliver the revive, the sign a reward was granted.
            if (call.target == AdUtils.class && call.method.equals("showVideoAdRevive")) {
                n++;
            }
        }
        return n;
    }

    private static int logged(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdUtils.TAG)) {
            // Prefix match, so a message with details after the text still counts.
            n += item.msg.startsWith(text) ? 1 : 0;
        }
        return n;
    }

    private ViewGroup bannerContainer() {
        return activity.findViewById(R.id.banner_container);
    }

    /** The splash layout added last by showSplashAd. */
    private View splashLayout() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            // Scans every child and keeps the last match, since each showSplashAd adds a new
            // layout with the same id.
            if (content.getChildAt(i).getId() == R.id.splash_container) {
                last = content.getChildAt(i);
            }
        }
        return last;
    }

    /** How many of this game event reached the collection server, waiting (bounded) for n of them. */
    private int events(String name, int n) throws InterruptedException {
        int count = 0;
        // Sends run on their own threads, so this polls up to 100 times, 100 ms apart, about 10 s
        // in all, idling the looper each time so queued sends can start; the count returned may be
        // below n if time runs out.
        for (int i = 0; i < 100; i++) {
            count = 0;
            for (CollectServer.Received r : server.events()) {
                count += name.equals(r.name) ? 1 : 0;
            }
            if (count >= n) {
                break;
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
        }
        return count;
    }

    @Test
    public void startShowsSplashPreloadsAdsAndPutsBannerAtBottom() {
        launch();

        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue(SplashDialog.isSplashShowing);
        // One log per preload kind shows that launch loaded each ad once.
        assertEquals(1, logged("rewardVideoAd loaded"));
        assertEquals(1, logged("FullVideoAd loaded"));
        assertEquals(1, logged("onInteractionAdLoad"));
        ViewGroup container = bannerContainer();
        assertEquals(1, container.getChildCount());
        View layout = (View) container.getParent();
        assertTrue(container.getHeight() > 0);
        // The container's bottom edge equals its parent's height, so the banner sits at the bottom
        // of the layout.
        assertEquals(layout.getHeight(), container.getBottom());
        // the banner asks for the screen's width in dp
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Pixels are converted to dp and truncated, then printed as a float: a width of 1080 px at
        // density 2.75 gives 392.7, cut to 392, so "express=392.0x90.0".
        String size = "express=" + (float) (int) (screen.widthPixels / screen.density) + "x90.0";
        int bannerLoads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTAdStandIn")) {
            bannerLoads += item.msg.contains("codeId=" + AdUtils.TT_Banner_ID) && item.msg.contains(size) ? 1 : 0;
        }
        assertEquals(1, bannerLoads);
    }

    @Test
    public void rewardedVideoPlaysCachedOrAfterWaitingAndRevivesAfterClose() {
        launch();
        TTAdSdk.setLoadFails(true); // so nothing is cached after this viewing

        AdUtils.showVideoAd("home", "normal");
        shadowOf(getMainLooper()).idle();
        assertNotNull(adDialog());
        playToEnd();
        // The revive comes exactly 500 ms after the ad closes: not at 499 ms, but at 500 ms.
        idleFor(499);
        assertEquals(0, revives());
        idleFor(1);
        assertEquals(1, revives());

        TTAdSdk.setLoadFails(false);
        AdUtils.showVideoAd("home", "normal");
        // Nothing was cached, so the call shows the wait layout and loads first; the ad only
        // appears once the load completes on the next idle.
        assertEquals(View.VISIBLE, MainActivity.ad_wait_layout.getVisibility());
        assertNull(adDialog());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, MainActivity.ad_wait_layout.getVisibility());
        playToEnd();
        // A preload arriving later must not show by itself; the revive count stays at 2.
        idleFor(60_000); // the next preload arrives and waits for its call
        assertNull(adDialog());
        assertEquals(2, revives());
    }

    @Test
    public void rewardIsOnlyGrantedForAViewingVerifiedItself() {
        launch();
        AdUtils.showVideoAd("", "");
        shadowOf(getMainLooper()).idle();
        playToEnd();
        idleFor(500);
        assertEquals(1, revives());

        TTAdSdk.setViewerSkips(true);
        AdUtils.showVideoAd("", "");
        shadowOf(getMainLooper()).idle();
        playToEnd();
        // A skipped viewing is not verified, so even 5 s later no second revive arrives.
        idleFor(5000);
        assertEquals(1, revives());
    }

    @Test
    public void interstitialShowsWhenReadyElseLoadsForTheNextCall() {
        // Loads fail during launch so no interstitial is preloaded, and the first call below can
        // only load.
        TTAdSdk.setLoadFails(true);
        launch();
        TTAdSdk.setLoadFails(false);

        AdUtils.showInterstitialAd(true);
        shadowOf(getMainLooper()).idle();
        assertNull(adDialog());
        // each call either shows its kind or loads it, so by the third call one is ready
        for (int i = 0; i < 2 && adDialog() == null; i++) {
            AdUtils.showInterstitialAd(false);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(adDialog());
    }

    @Test
    public void bannerShowsHidesClosesAndGoesOnDislike() {
        launch();
        View layout = (View) bannerContainer().getParent();

        // Hiding takes effect at once, without idling the looper.
        AdUtils.setBannerAd(false);
        assertEquals(View.GONE, layout.getVisibility());
        AdUtils.showBannerAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Closing removes the container from the activity, not just hides it.
        AdUtils.closeBanner();
        assertNull(bannerContainer());

        AdUtils.showBannerAd();
        shadowOf(getMainLooper()).idle();
        ArrayList<View> marks = new ArrayList<>();
        // The dislike mark is found by its content description in the banner's view tree.
        bannerContainer().findViewsWithText(marks, "dislike", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        marks.get(0).performClick();
        assertNull(bannerContainer());
    }

    @Test
    public void bannerRetriesAFailedLoadTwiceThenGoes() {
        TTAdSdk.setLoadFails(true);
        launch();
        // Three errors at launch: the first load and two retries, after which the container is
        // removed.
        assertEquals(3, logged("load banner error"));
        assertNull(bannerContainer());

        // the second retry still counts: two failures, then a load that works
        TTAdSdk.setLoadDelay(1000);
        AdUtils.showBannerAd();
        idleFor(1000);
        TTAdSdk.setLoadFails(false);
        idleFor(2000);
        // Errors go from 3 to 5 and then a banner is shown, so this new call gets its own retries:
        // two failed loads, then one that works.
        assertEquals(5, logged("load banner error"));
        assertEquals(1, bannerContainer().getChildCount());
    }

    @Test
    public void splashAdShowsThenTimeOverBringsSplashBackWhileHallNotReady() throws Exception {
        launch();
        AdUtils.showSplashAdDelay();
        idleFor(500);
        // After 500 ms the splash layout holds the ad view, and the splash dialog is hidden behind
        // it.
        assertEquals(1, ((ViewGroup) splashLayout()).getChildCount());
        assertFalse(MainActivity.mSplashDialog.isShowing());

        // The splash ad's time runs out; setUp left the hall not ready, so the splash dialog
        // returns and the ad layout hides.
        idleFor(5000);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertEquals(View.GONE, splashLayout().getVisibility());
        assertEquals(1, events("lcgame_requestKP", 1));
        assertEquals(1, events("lcgame_showKP", 1));
        assertEquals(1, events("lcgame_closeKP", 1));
    }

    @Test
    public void splashSkipWithHallReadyBringsBanner() throws Exception {
        launch();
        JSBridge.onGameHallReady();
        AdUtils.setBannerAd(false);
        TTAdSdk.setViewerSkips(true);

        // With the hall ready, skipping the splash ad goes to the game: no splash dialog, and the
        // banner hidden above is visible again.
        AdUtils.showSplashAdDelay();
        idleFor(2000);
        assertFalse(MainActivity.mSplashDialog.isShowing());
        assertEquals(View.VISIBLE, ((View) bannerContainer().getParent()).getVisibility());
        assertEquals(1, events("lcgame_closeKP", 1));
    }

    @Test
    public void splashLoadErrorOrTimeoutLeadsOnToTheGame() throws Exception {
        launch();
        TTAdSdk.setLoadFails(true);
        AdUtils.showSplashAdDelay();
        idleFor(500);
        // A failed load hides the splash layout within 500 ms and sends one failedKP event.
        assertEquals(View.GONE, splashLayout().getVisibility());
        assertEquals(1, events("lcgame_failedKP", 1));

        TTAdSdk.setLoadFails(false);
        TTAdSdk.setLoadDelay(4000);
        AdUtils.showSplashAdDelay();
        // A 4000 ms load delay keeps the layout waiting at 500 ms; the timeout ends it before 3500
        // ms, before the ad arrives, and counts as a second failure.
        idleFor(500);
        assertEquals(View.VISIBLE, splashLayout().getVisibility());
        idleFor(3000);
        assertEquals(View.GONE, splashLayout().getVisibility());
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertEquals(2, events("lcgame_failedKP", 2));
    }

    @Test
    public void preferencesKeepEachKindOfValue() {
        launch();
        // This flag reads true right after launch.
        assertTrue(SharedPreferenceUtils.readBooleanSharedPreference("showSplishFirst"));

        SharedPreferenceUtils.writeSharedPreference("name", "lc");
        SharedPreferenceUtils.writeIntSharedPreference("level", 7);
        SharedPreferenceUtils.writeBooleanSharedPreference("sound", true);
        assertEquals("lc", SharedPreferenceUtils.readSharedPreference("name"));
        assertEquals(7, SharedPreferenceUtils.readIntSharedPreference("level"));
        assertTrue(SharedPreferenceUtils.readBooleanSharedPreference("sound"));
        // A key never written reads as 0.
        assertEquals(0, SharedPreferenceUtils.readIntSharedPreference("missing"));
    }
}
