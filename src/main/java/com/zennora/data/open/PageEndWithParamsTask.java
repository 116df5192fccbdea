package com.zennora.data.open;

import java.util.Map;

/**
 * Ends a page started by WKData.onPageStart; params may be null.
 */
final class PageEndWithParamsTask extends GuardedTask {
    final String page;
    final long timestamp;
    final Map params;

    PageEndWithParamsTask(String page, long timestamp, Map params) {
        this.page = page;
        this.timestamp = timestamp;
        this.params = params;
    }

    @Override
    public final void doWork() {
        // page, time and params are passed on unchanged, including null params.
        SdkHelper.getAgent().onPageEnd(page, timestamp, params);
    }
}
