/*
 * Receiving side of `RemoteAgentInterface` inside `WKDataMultiprocessService`: each report call is
 * queued on `TaskExecutor` and returns at once, so the sender's blocking `transact` does not wait
 * for reporting.
 */
package com.zennora.data.open;

/**
 * 远程代理接口存根类
 */
final class ServiceStub extends RemoteAgentInterface.Stub {

    final WKDataMultiprocessService service;

    ServiceStub(WKDataMultiprocessService service) {
        this.service = service;
    }

    @Override
    public final void reportEvent(String event, int behavior, long occur_time) {
        TaskExecutor.execute(new SingleEventTask(this, event, behavior, occur_time));
    }

    @Override
    public final void reportEventWithDuration(String event, int behavior, long occur_time, long duration) {
        TaskExecutor.execute(new DurationEventTask(this, event, behavior, occur_time, duration));
    }

    @Override
    public final String getCurrentPage() {
        // This process's value, last set by `DataAgent.onEvent`.
        return SdkConfig.currentPage;
    }
}
