package demo;

import android.app.Dialog;
import android.content.Context;

import com.lcgame.kzcj.wifi.R;

/**
 * The full-screen splash that covers the game until its hall is ready; the back key does not
 * close it.
 */
public class SplashDialog extends Dialog {
    /**
     * MainActivity sets this just before show(); nothing in this class clears it.
     */
    public static boolean isSplashShowing = false;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.dialog_splash);
        setCancelable(false);
    }
}
