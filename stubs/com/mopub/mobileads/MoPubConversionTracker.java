/*
 * Stand-in for MoPub's conversion tracker (the MoPub SDK can't be had, and ads are a service): it
 * counts the app opens reported to it.
 */
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {
	private static int m_reportCount = 0;

	public void reportAppOpen(Context p_context) {
		m_reportCount++;
	}

	public static int getReportCount() {
		return m_reportCount;
	}
}
