/*
 * Reads the screen size class from the application's current configuration.
 */
package com.eltanix.android.engine.platform;

import android.content.res.Configuration;

import com.eltanix.android.engine.app.BFSRuntimeStore;

public class BFSDeviceInfo {
	/**
	 * Large and extra large screens count as tablets.
	 */
	public static boolean isTabletDevice() {
		Configuration config = BFSRuntimeStore.getMainApplicationInstance().getResources().getConfiguration();
		// Size classes rise from small to extra large, so masking and comparing against large
		// accepts both large and extra large.
		return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
