/*
 * Stand-in for MoPub's banner view (the MoPub SDK can't be had, and ads are a service): loading
 * shows a plain placeholder at once for a non-empty ad unit id and fails for a missing one, and
 * tells the listener either way. Auto refresh is only kept.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView p_banner);

		void onBannerFailed(MoPubView p_banner, MoPubErrorCode p_error);
	}

	private String m_adUnitId = null;
	private BannerAdListener m_listener = null;
	private boolean m_autorefresh = true;

	public MoPubView(Context p_context) {
		super(p_context);
	}

	public void setAdUnitId(String p_adUnitId) {
		m_adUnitId = p_adUnitId;
	}

	public String getAdUnitId() {
		return m_adUnitId;
	}

	public void setBannerAdListener(BannerAdListener p_listener) {
		m_listener = p_listener;
	}

	public void setAutorefreshEnabled(boolean p_enabled) {
		m_autorefresh = p_enabled;
	}

	public boolean getAutorefreshEnabled() {
		return m_autorefresh;
	}

	public void loadAd() {
		if (m_adUnitId == null || m_adUnitId.length() == 0) {
			m_listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
			return;
		}
		TextView placeholder = new TextView(getContext());
		placeholder.setText("Ad");
		placeholder.setTextColor(Color.BLACK);
		placeholder.setBackgroundColor(Color.YELLOW);
		removeAllViews();
		addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		m_listener.onBannerLoaded(this);
	}
}
