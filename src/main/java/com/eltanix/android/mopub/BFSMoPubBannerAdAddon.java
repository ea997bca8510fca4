/*
 * Creates one MoPubView per registered tag, adds it hidden to the given layout at the position's
 * gravity, and keeps it in a map by tag. Every tag call looks the banner up, logs a warning for an
 * unknown tag and then does nothing. Loading, showing, hiding and auto-refresh are separate calls.
 * The addon listens to every banner itself, so the load callback can make the loaded banner
 * visible.
 */
package com.eltanix.android.mopub;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.eltanix.android.debug.BFSDebug;
import com.eltanix.android.engine.app.addons.BFSBannerAdActivityAddon;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;

/**
 * MoPub banners, each at its position in the given layout and hidden until shown. Pausing a
 * banner stops its refresh, resuming starts it again.
 */
public class BFSMoPubBannerAdAddon extends BFSBannerAdActivityAddon implements MoPubView.BannerAdListener {
	private final FrameLayout m_layout;
	private final boolean m_showWhenLoaded;
	private final HashMap<String, MoPubView> m_banners = new HashMap<String, MoPubView>();

	/**
	 * With p_showWhenLoaded a banner shows as soon as its ad has loaded; without it, only
	 * showAdWithTag shows it.
	 */
	public BFSMoPubBannerAdAddon(Activity p_activity, FrameLayout p_layout, boolean p_showWhenLoaded) {
		super(p_activity, "BFSMoPubBannerAdAddon");
		m_layout = p_layout;
		m_showWhenLoaded = p_showWhenLoaded;
	}

	@Override
	public void registerAd(String p_tag, String p_zoneId, BannerPosition p_position) {
		MoPubView banner = new MoPubView(getActivity());
		banner.setAdUnitId(p_zoneId);
		banner.setBannerAdListener(this);
		// Starts hidden, so a banner appears only through showAdWithTag or, when p_showWhenLoaded
		// was given, through its load callback.
		banner.setVisibility(View.GONE);
		m_layout.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, p_position.m_gravity));
		// Registering a tag again replaces the map entry, but the earlier view stays in the
		// layout.
		m_banners.put(p_tag, banner);
	}

	private MoPubView getBanner(String p_tag) {
		MoPubView banner = m_banners.get(p_tag);
		if (banner == null) {
			BFSDebug.w("mopub", "BFSMoPubBannerAdAddon: No banner registered with tag " + p_tag);
		}
		return banner;
	}

	@Override
	public void prepareAdWithTag(String p_tag) {
		MoPubView banner = getBanner(p_tag);
		if (banner != null) {
			banner.loadAd();
		}
	}

	@Override
	public void showAdWithTag(String p_tag) {
		MoPubView banner = getBanner(p_tag);
		if (banner != null) {
			banner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideAdWithTag(String p_tag) {
		MoPubView banner = getBanner(p_tag);
		if (banner != null) {
			banner.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideBannerAds() {
		// Hides every registered banner whatever its tag; loading and auto-refresh are left as
		// they are.
		for (MoPubView banner : m_banners.values()) {
			banner.setVisibility(View.GONE);
		}
	}

	@Override
	public void pauseAdWithTag(String p_tag) {
		MoPubView banner = getBanner(p_tag);
		if (banner != null) {
			banner.setAutorefreshEnabled(false);
		}
	}

	@Override
	public void resumeAdWithTag(String p_tag) {
		MoPubView banner = getBanner(p_tag);
		if (banner != null) {
			banner.setAutorefreshEnabled(true);
		}
	}

	@Override
	public void onBannerLoaded(MoPubView p_banner) {
		// Without p_showWhenLoaded a loaded banner keeps its visibility, so it stays hidden until
		// showAdWithTag.
		if (m_showWhenLoaded) {
			p_banner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBannerFailed(MoPubView p_banner, MoPubErrorCode p_error) {
		BFSDebug.w("mopub", "BFSMoPubBannerAdAddon: Banner failed to load: " + p_error);
	}
}
