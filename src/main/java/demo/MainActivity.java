package demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lcgame.kzcj.wifi.R;
import com.zennora.data.open.WKData;
import com.zennora.openapi.common.WKCommon;

/**
 * The game shell's launcher activity: shows the splash, starts the analytics SDK with the app's
 * settings and then the ads. The statics are what AdUtils and the utilities reach it through.
 */
public class MainActivity extends Activity {
    /** The collection server's address, as a launch-intent extra (the name ConfigService reads). */
    public static final String EXTRA_CONFIG_URL = "CONFIG_URL";
    /** The app's AES key and iv for the collection server (the bytes of each string). */
    public static final String AES_KEY = "kzhmsixb5lha7lmn";
    public static final String AES_IV = "kzcjwifi0aes1iv0";
    /** How long after the splash the location permission is asked for. */
    private static final long LOCATION_ASK_DELAY = 1000;
    private static final int REQUEST_LOCATION = 1;

    /**
     * Set in onCreate before anything else can reach them. The static helpers below dereference
     * mActivity and ad_wait_layout, so calling them before onCreate fails with a null reference.
     */
    public static MainActivity mActivity;
    public static Context mContext;
    public static boolean isPrintLog = false;
    public static View ad_wait_layout;
    public static SplashDialog mSplashDialog;

    /**
     * Bound to the main looper, so the delayed permission request runs on the UI thread whatever
     * thread schedules it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = getApplicationContext();
        setContentView(R.layout.activity_main);
        ad_wait_layout = findViewById(R.id.ad_wait_layout);

        mSplashDialog = new SplashDialog(this);
        // The flag is set before show(), so code that checks it sees the splash as showing from
        // this point on.
        SplashDialog.isSplashShowing = true;
        mSplashDialog.show();

        // These settings must be in place before WKData.init, which starts the SDK with them. The
        // collect URL is null when the launch intent has no such extra.
        WKCommon common = WKCommon.getInstance();
        common.setApplication(getApplication());
        common.setAesKey(AES_KEY);
        common.setAesIv(AES_IV);
        common.setCollectUrl(getIntent().getStringExtra(EXTRA_CONFIG_URL));
        WKData.init();

        // Ads start last, once the analytics SDK is initialised.
        AdUtils.initAdSdk(this, false);
    }

    /** Shows the "loading ad" overlay; any thread may call. */
    public static void showAdWait() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad_wait_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    /** A little later, asks for the location permission when it is not granted yet. */
    public static void checkLocationDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runtime permission checks exist only from API 23 (M), so below that nothing is
                // asked. Only fine location is checked, but both fine and coarse are requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    mActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
                }
            }
        }, LOCATION_ASK_DELAY);
    }
}
