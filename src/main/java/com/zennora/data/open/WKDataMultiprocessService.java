package com.zennora.data.open;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the main process; sub-processes bind to it and send their page events through the
 * returned ServiceStub.
 */
public final class WKDataMultiprocessService extends Service {
    /**
     * One stub per service instance; every binding client gets this same one.
     */
    private final ServiceStub stub = new ServiceStub(this);

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }
}
