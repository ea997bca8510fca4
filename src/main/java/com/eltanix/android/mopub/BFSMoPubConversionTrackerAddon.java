/*
 * The constructor checks a flag in private preferences and reports the app open to MoPub only
 * while that flag is unset, then sets it. Later activities and launches therefore skip the report.
 */
package com.eltanix.android.mopub;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.eltanix.android.engine.app.BFSActivityAddon;
import com.mopub.mobileads.MoPubConversionTracker;

/**
 * Reports the app's first open to MoPub, once per installation.
 */
public class BFSMoPubConversionTrackerAddon extends BFSActivityAddon {
	public BFSMoPubConversionTrackerAddon(Activity p_activity) {
		super(p_activity, "BFSMoPubConversionTrackerAddon", AddonType.Analytics);

		SharedPreferences preferences = p_activity.getSharedPreferences("BFSMoPubConversionTracker", Context.MODE_PRIVATE);
		if (!preferences.getBoolean("reported", false)) {
			new MoPubConversionTracker().reportAppOpen(p_activity);
			// commit writes synchronously, so the flag is stored before the constructor returns.
			preferences.edit().putBoolean("reported", true).commit();
		}
	}
}
