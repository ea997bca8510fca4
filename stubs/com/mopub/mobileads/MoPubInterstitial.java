/*
 * Stand-in for MoPub's interstitial (the MoPub SDK can't be had, and ads are a service): loading
 * succeeds at once for a non-empty ad unit id and fails for a missing one; showing a loaded ad
 * opens a plain full-screen placeholder, a button that dismisses it. The listener hears each.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial p_interstitial);

		void onInterstitialFailed(MoPubInterstitial p_interstitial, MoPubErrorCode p_error);

		void onInterstitialDismissed(MoPubInterstitial p_interstitial);
	}

	private final Activity m_activity;
	private final String m_adUnitId;
	private InterstitialAdListener m_listener = null;
	private boolean m_ready = false;

	public MoPubInterstitial(Activity p_activity, String p_adUnitId) {
		m_activity = p_activity;
		m_adUnitId = p_adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener p_listener) {
		m_listener = p_listener;
	}

	public void load() {
		if (m_adUnitId == null || m_adUnitId.length() == 0) {
			m_listener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
			return;
		}
		m_ready = true;
		m_listener.onInterstitialLoaded(this);
	}

	public boolean isReady() {
		return m_ready;
	}

	public boolean show() {
		if (!m_ready) {
			return false;
		}
		m_ready = false;

		final Dialog dialog = new Dialog(m_activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		Button close = new Button(m_activity);
		close.setText("Ad: Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p_view) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(close);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface p_dialog) {
				m_listener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		});
		dialog.show();
		return true;
	}
}
