/*
 * Keeps one Ad per registered tag; each Ad wraps a MoPubInterstitial for its zone and is that
 * interstitial's listener. The tag calls do nothing for an unknown tag: prepare loads, show shows,
 * and the precached check asks whether the loaded ad is ready. A startup ad shows as soon as it
 * loads. Closing any ad posts the closed notification with its tag, and a failure logs a warning
 * and posts the failed one.
 */
package com.eltanix.android.mopub;

import android.app.Activity;

import com.eltanix.android.debug.BFSDebug;
import com.eltanix.android.engine.app.addons.BFSInterstitialAdActivityAddon;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashMap;

/**
 * MoPub interstitials, one per registered tag.
 */
public class BFSMoPubInterstitialAdAddon extends BFSInterstitialAdActivityAddon {
	private final boolean m_reloadWhenClosed;
	private final HashMap<String, Ad> m_ads = new HashMap<String, Ad>();

	private class Ad implements MoPubInterstitial.InterstitialAdListener {
		private final String m_tag;
		private final InterstitialType m_type;
		private final MoPubInterstitial m_interstitial;

		public Ad(String p_tag, String p_zoneId, InterstitialType p_type) {
			m_tag = p_tag;
			m_type = p_type;
			m_interstitial = new MoPubInterstitial(getActivity(), p_zoneId);
			m_interstitial.setInterstitialAdListener(this);
		}

		@Override
		public void onInterstitialLoaded(MoPubInterstitial p_interstitial) {
			if (m_type == InterstitialType.StartupInterstitial) {
				p_interstitial.show();
			}
		}

		@Override
		public void onInterstitialFailed(MoPubInterstitial p_interstitial, MoPubErrorCode p_error) {
			BFSDebug.w("mopub", "BFSMoPubInterstitialAdAddon: " + m_tag + " failed: " + p_error);
			postAdFailed(m_tag);
		}

		@Override
		public void onInterstitialDismissed(MoPubInterstitial p_interstitial) {
			postAdClosed(m_tag);
			// Only gameplay ads reload, and only when p_reloadWhenClosed was given; a startup ad
			// is not loaded again after it closes.
			if (m_reloadWhenClosed && m_type == InterstitialType.GameplayInterstitial) {
				p_interstitial.load();
			}
		}
	}

	/**
	 * With p_reloadWhenClosed a gameplay interstitial loads its next ad itself once one closes.
	 */
	public BFSMoPubInterstitialAdAddon(Activity p_activity, boolean p_reloadWhenClosed) {
		super(p_activity, "BFSMoPubInterstitialAdAddon");
		m_reloadWhenClosed = p_reloadWhenClosed;
	}

	@Override
	public void registerAd(String p_tag, String p_zoneId, InterstitialType p_type) {
		// A repeated tag replaces the earlier Ad, whose interstitial can then no longer be reached
		// through the tag calls.
		m_ads.put(p_tag, new Ad(p_tag, p_zoneId, p_type));
	}

	@Override
	public void prepareAdWithTag(String p_tag) {
		if (m_ads.containsKey(p_tag)) {
			m_ads.get(p_tag).m_interstitial.load();
		}
	}

	@Override
	public boolean isAdWithTagPrecached(String p_tag) {
		// False for an unknown tag or an ad not yet loaded; checking containsKey first means get
		// never returns null here.
		return m_ads.containsKey(p_tag) && m_ads.get(p_tag).m_interstitial.isReady();
	}

	@Override
	public void showAdWithTag(String p_tag) {
		if (m_ads.containsKey(p_tag)) {
			m_ads.get(p_tag).m_interstitial.show();
		}
	}

	@Override
	public boolean isAdRegisteredWithTag(String p_tag) {
		return m_ads.containsKey(p_tag);
	}
}
