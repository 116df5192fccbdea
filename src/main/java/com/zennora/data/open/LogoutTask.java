/*
 * Background task that removes the stored user id from the session preferences.
 * SessionManager.logout clears the in-memory id before it queues this task.
 */
package com.zennora.data.open;

import android.content.SharedPreferences;

final class LogoutTask extends GuardedTask {

	final SessionManager manager;

	LogoutTask(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void doWork() {

		final SharedPreferences prefs = manager.getPrefs();
		final SharedPreferences.Editor editor = prefs.edit();
		editor.remove(SessionManager.KEY_USER_ID);
		editor.commit();
	}

}
