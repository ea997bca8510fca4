package com.eltanix.android.engine.app.addons;

import android.app.Activity;

import com.eltanix.android.engine.app.BFSActivityAddon;
import com.eltanix.android.engine.app.notification.BFSNotificationCenter;

/**
 * Interstitial ads, each registered under a tag. A startup interstitial shows as soon as it has
 * loaded, a gameplay one when asked to. Closes and failures are posted to the notification center
 * with the ad's tag.
 */
public abstract class BFSInterstitialAdActivityAddon extends BFSActivityAddon {
	public enum InterstitialType {
		StartupInterstitial,
		GameplayInterstitial
	}

	public BFSInterstitialAdActivityAddon(Activity p_activity, String p_name) {
		super(p_activity, p_name, AddonType.InterstitialAds);
	}

	public abstract void registerAd(String p_tag, String p_zoneId, InterstitialType p_type);

	public abstract void prepareAdWithTag(String p_tag);

	public abstract boolean isAdWithTagPrecached(String p_tag);

	public abstract void showAdWithTag(String p_tag);

	public abstract boolean isAdRegisteredWithTag(String p_tag);

	protected void postAdClosed(String p_tag) {
		BFSNotificationCenter.getInstance().post("d6de37f920ccbf0ab8b5bfc459e3055ed93747e0", p_tag, null);
	}

	protected void postAdFailed(String p_tag) {
		BFSNotificationCenter.getInstance().post("ec3ca73d41b1a05c47193ea0ff646fbb26d1761e", p_tag, null);
	}
}
