/*
 * Stand-in for Google Analytics for Android (not served): one tracker a tracking id, each keeping
 * the hits it is sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;

public class GoogleAnalytics {
	private static final GoogleAnalytics m_instance = new GoogleAnalytics();

	private final HashMap<String, Tracker> m_trackers = new HashMap<String, Tracker>();

	public static GoogleAnalytics getInstance(Context p_context) {
		return m_instance;
	}

	public synchronized Tracker newTracker(String p_trackingId) {
		if (!m_trackers.containsKey(p_trackingId)) {
			m_trackers.put(p_trackingId, new Tracker());
		}
		return m_trackers.get(p_trackingId);
	}
}
