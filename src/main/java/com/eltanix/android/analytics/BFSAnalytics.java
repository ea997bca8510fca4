package com.eltanix.android.analytics;

import com.eltanix.android.engine.app.BFSRuntimeStore;

public class BFSAnalytics {
	/**
	 * Makes the provider the application's analytics service and starts it.
	 */
	public static void setProvider(BFSAnalyticsProvider p_provider) {
		p_provider.start(BFSRuntimeStore.getMainApplicationInstance());
	}
}
