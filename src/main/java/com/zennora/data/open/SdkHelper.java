package com.zennora.data.open;

import android.app.Application;

import com.zennora.open.data.report.WKBusinessPublicParams;
import com.zennora.openapi.common.WKCommon;

/**
 * Holds the one DataAgent of the process and the values EventReporter adds to every event.
 */
final class SdkHelper {
    private static volatile DataAgent agent;
    private static volatile String appDeviceId;
    private static volatile WKBusinessPublicParams businessPublicParams;

    /**
     * Synchronized so concurrent calls build one DataAgent; later calls reuse it but still re-run
     * its init and the async setup.
     */
    static synchronized void init() {
        if (agent == null) {
            agent = new DataAgent();
        }
        // WKCommon's application must be set before init; a null one ends in a
        // NullPointerException two lines down.
        Application application = WKCommon.getInstance().getApplication();
        agent.init(application);
        AgentUtils.initAsync(application.getApplicationContext());
    }

    /**
     * Null until init has run once.
     */
    static DataAgent getAgent() {
        return agent;
    }

    /**
     * Debug mode is report mode 1, otherwise 0; either requests the session restart that arms
     * the EventTrigger registration in DataAgent.init.
     */
    static void setDebugMode(boolean debugMode) {
        ReportConfig.setMode(debugMode ? 1 : 0);
    }

    static void setAppDeviceId(String deviceId) {
        appDeviceId = deviceId;
    }

    static String getAppDeviceId() {
        return appDeviceId;
    }

    static void setBusinessPublicParams(WKBusinessPublicParams business) {
        businessPublicParams = business;
    }

    static WKBusinessPublicParams getBusinessPublicParams() {
        return businessPublicParams;
    }
}
