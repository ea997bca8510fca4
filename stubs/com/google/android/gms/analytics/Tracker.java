/*
 * Stand-in for Google Analytics' tracker (not served): it keeps each hit it is sent, with the
 * screen name set at the time.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final ArrayList<Map<String, String>> m_sentHits = new ArrayList<Map<String, String>>();
	private String m_screenName = null;

	public void setScreenName(String p_screenName) {
		m_screenName = p_screenName;
	}

	public void send(Map<String, String> p_hit) {
		HashMap<String, String> hit = new HashMap<String, String>(p_hit);
		hit.put("&cd", m_screenName);
		m_sentHits.add(hit);
	}

	public List<Map<String, String>> getSentHits() {
		return m_sentHits;
	}
}
