/*
 * Switches the planted log trees by mode and stores the level and debug flags that go with each
 * mode.
 */
package com.zennora.data.open;

import android.annotation.SuppressLint;
import android.content.Context;

public final class LogConfig {
    public static boolean debugMode;
    public static boolean enabled;
    @SuppressLint({"WrongConstant"})
    static int currentMode = -1;
    public static int logLevel;
    public static String logTag;
    private static boolean remote;

    static void setMode(int mode, Context context) {
        // Calling again with the current mode does nothing, so trees planted after the last switch
        // stay in place.
        if (currentMode != mode) {
            Logger.uprootAll();
            // A mode outside 0 to 3 only plants ContextLogTree, but it is still recorded in currentMode.
            switch (mode) {
                case 0:
                    logLevel = 0;
                    remote = false;
                    debugMode = false;
                    Logger.plant(new ReleaseTree());
                    break;
                case 1:
                    logLevel = 1;
                    remote = false;
                    debugMode = true;
                    Logger.plant(new TaggedTree("WKData"));
                    break;
                case 2:
                    logLevel = 1;
                    remote = true;
                    debugMode = false;
                    Logger.plant(new AutoTagTree());
                    break;
                case 3:
                    logLevel = 2;
                    remote = true;
                    debugMode = false;
                    Logger.plant(new AutoTagTree());
                    break;
            }
            // ContextLogTree is planted after the mode's tree, so it sits last in
            // Logger.treeSnapshot and receives each call after that tree.
            Logger.plant(new ContextLogTree(context));
            currentMode = mode;
        }
    }
}
