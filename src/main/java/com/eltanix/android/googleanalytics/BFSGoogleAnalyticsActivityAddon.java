/*
 * Creates a Google Analytics tracker for the given tracking id when the addon is built. Each time
 * the activity resumes, it sends a screen-view hit named after the activity's simple class name.
 */
package com.eltanix.android.googleanalytics;

import android.app.Activity;

import com.eltanix.android.engine.app.BFSActivityAddon;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Tracks the activity as a screen with Google Analytics each time it resumes.
 */
public class BFSGoogleAnalyticsActivityAddon extends BFSActivityAddon {
	private final Tracker m_tracker;

	public BFSGoogleAnalyticsActivityAddon(Activity p_activity, String p_trackingId) {
		super(p_activity, "BFSGoogleAnalyticsActivityAddon", AddonType.Analytics);
		m_tracker = GoogleAnalytics.getInstance(p_activity).newTracker(p_trackingId);
	}

	@Override
	public void onResume() {
		// A subclass reports under its own simple name, for example GraffitiBallActivity rather
		// than BFSEngineActivity.
		m_tracker.setScreenName(getActivity().getClass().getSimpleName());
		m_tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
