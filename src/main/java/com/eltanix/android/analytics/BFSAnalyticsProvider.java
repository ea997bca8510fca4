package com.eltanix.android.analytics;

import android.app.Application;

/**
 * An analytics service that BFSAnalytics starts for the application.
 */
public interface BFSAnalyticsProvider {
	void start(Application p_application);
}
