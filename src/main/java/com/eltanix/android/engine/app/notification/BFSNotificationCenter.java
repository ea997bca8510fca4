package com.eltanix.android.engine.app.notification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands each posted notification to the subscribers of its name, on the posting thread.
 */
public class BFSNotificationCenter {
	private static final BFSNotificationCenter m_instance = new BFSNotificationCenter();

	private final HashMap<String, ArrayList<BFSNotificationSubscriber>> m_subscribers = new HashMap<String, ArrayList<BFSNotificationSubscriber>>();

	public static BFSNotificationCenter getInstance() {
		return m_instance;
	}

	public synchronized void subscribe(String p_notification, BFSNotificationSubscriber p_subscriber) {
		if (!m_subscribers.containsKey(p_notification)) {
			m_subscribers.put(p_notification, new ArrayList<BFSNotificationSubscriber>());
		}
		m_subscribers.get(p_notification).add(p_subscriber);
	}

	/**
	 * Removes the subscriber from every notification it was subscribed to.
	 */
	public synchronized void unsubscribe(BFSNotificationSubscriber p_subscriber) {
		for (ArrayList<BFSNotificationSubscriber> subscribers : m_subscribers.values()) {
			subscribers.remove(p_subscriber);
		}
	}

	public void post(String p_notification, Object p_param1, Object p_param2) {
		// A copy, so that subscribers may unsubscribe from within onEvent
		ArrayList<BFSNotificationSubscriber> subscribers;
		synchronized (this) {
			if (!m_subscribers.containsKey(p_notification)) {
				return;
			}
			subscribers = new ArrayList<BFSNotificationSubscriber>(m_subscribers.get(p_notification));
		}
		for (BFSNotificationSubscriber subscriber : subscribers) {
			subscriber.onEvent(p_notification, p_param1, p_param2);
		}
	}
}
