// Stand-in for the LayaAir engine's bridge back to the game's script (the engine is not part of
// this build): each CallBackToJS is logged and recorded, so a run can read what the script got.
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {
    private static final String TAG = "LayaExportJava";

    /** One call back to the game's script: the Java class, the script method and its value. */
    public static final class Call {
        public final Class<?> target;
        public final String method;
        public final Object value;

        Call(Class<?> target, String method, Object value) {
            this.target = target;
            this.method = method;
            this.value = value;
        }

        @Override
        public String toString() {
            return target.getSimpleName() + "." + method + "(" + value + ")";
        }
    }

    private static final List<Call> calls = new ArrayList<>();

    public static void CallBackToJS(Class<?> target, String method, Object value) {
        Call call = new Call(target, method, value);
        Log.i(TAG, "CallBackToJS " + call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    /** The calls made so far, oldest first. */
    public static List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Forgets the calls recorded so far (a new run of the game). */
    public static void clearCalls() {
        synchronized (calls) {
            calls.clear();
        }
    }
}
