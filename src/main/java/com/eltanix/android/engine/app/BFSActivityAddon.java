package com.eltanix.android.engine.app;

import android.app.Activity;

/**
 * A part of an activity that the activity registers and hands its resume and pause on to.
 */
public abstract class BFSActivityAddon {
	public enum AddonType {
		InterstitialAds,
		BannerAds,
		Analytics,
		Audio,
		Email
	}

	private final Activity m_activity;
	private final String m_name;
	private final AddonType m_type;

	public BFSActivityAddon(Activity p_activity, String p_name, AddonType p_type) {
		m_activity = p_activity;
		m_name = p_name;
		m_type = p_type;
	}

	public Activity getActivity() {
		return m_activity;
	}

	public String getName() {
		return m_name;
	}

	public AddonType getType() {
		return m_type;
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
