package com.eltanix.android.analytics;

import com.eltanix.android.engine.app.BFSRuntimeStore;

public class BFSAnalytics {
	private static BFSAnalyticsProvider m_provider = null;

	/**
	 * Makes the provider the application's analytics service and starts it.
	 */
	public static void setProvider(BFSAnalyticsProvider p_provider) {
		m_provider = p_provider;
		m_provider.start(BFSRuntimeStore.getMainApplicationInstance());
	}
}
