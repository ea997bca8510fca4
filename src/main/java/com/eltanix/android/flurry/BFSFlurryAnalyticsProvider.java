package com.eltanix.android.flurry;

import android.app.Application;

import com.eltanix.android.analytics.BFSAnalyticsProvider;
import com.flurry.android.FlurryAgent;

/**
 * Flurry as the analytics service: its sessions follow the application's activities.
 */
public class BFSFlurryAnalyticsProvider implements BFSAnalyticsProvider {
	private final String m_key;

	public BFSFlurryAnalyticsProvider(String p_key) {
		m_key = p_key;
	}

	@Override
	public void start(Application p_application) {
		new FlurryAgent.Builder().build(p_application, m_key);
	}
}
