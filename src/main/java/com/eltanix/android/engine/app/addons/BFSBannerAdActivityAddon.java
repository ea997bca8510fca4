/*
 * Declares the banner operations an ad addon offers, keyed by tag, and fixes the addon type to
 * BannerAds so that getFirstAddonWithType can find it.
 */
package com.eltanix.android.engine.app.addons;

import android.app.Activity;
import android.view.Gravity;

import com.eltanix.android.engine.app.BFSActivityAddon;

/**
 * Banner ads, each registered under a tag with its zone and position.
 */
public abstract class BFSBannerAdActivityAddon extends BFSActivityAddon {
	public enum BannerPosition {
		/**
		 * Used as a FrameLayout gravity: the banner sits at the top edge, centered horizontally.
		 */
		BannerPositionTop(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		public final int m_gravity;

		BannerPosition(int p_gravity) {
			m_gravity = p_gravity;
		}
	}

	public BFSBannerAdActivityAddon(Activity p_activity, String p_name) {
		super(p_activity, p_name, AddonType.BannerAds);
	}

	public abstract void registerAd(String p_tag, String p_zoneId, BannerPosition p_position);

	public abstract void prepareAdWithTag(String p_tag);

	public abstract void showAdWithTag(String p_tag);

	public abstract void hideAdWithTag(String p_tag);

	public abstract void hideBannerAds();

	public abstract void pauseAdWithTag(String p_tag);

	public abstract void resumeAdWithTag(String p_tag);
}
