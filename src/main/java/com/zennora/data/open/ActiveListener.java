/*
 * Exposes two long values: the last active time and the session timeout.
 */
package com.zennora.data.open;

interface ActiveListener {
    long getLastActiveTime();

    long getSessionTimeout();
}
