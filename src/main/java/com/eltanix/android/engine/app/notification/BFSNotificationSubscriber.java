/*
 * Receives each notification it subscribed to, with its name and the poster's two parameters.
 */
package com.eltanix.android.engine.app.notification;

public interface BFSNotificationSubscriber {
	void onEvent(String p_notification, Object p_param1, Object p_param2);
}
