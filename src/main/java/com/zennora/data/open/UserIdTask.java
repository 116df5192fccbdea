/*
 * Background task that commits the given user id under the shared key, so getUserId can restore it
 * after a restart. setUserId queues it after updating the in-memory id.
 */
package com.zennora.data.open;

import android.content.SharedPreferences;

final class UserIdTask extends GuardedTask {

	final SessionManager manager;
    final String userId;

    UserIdTask(SessionManager manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

	@Override
	public final void doWork() {
        final SharedPreferences prefs = manager.getPrefs();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SessionManager.KEY_USER_ID, userId);
        editor.commit();
	}

}
