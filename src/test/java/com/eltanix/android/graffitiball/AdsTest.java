package com.eltanix.android.graffitiball;

import static com.eltanix.android.graffitiball.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.eltanix.android.engine.app.BFSActivityAddon.AddonType;
import com.eltanix.android.engine.app.addons.BFSInterstitialAdActivityAddon;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private static GraffitiBallActivity readyGame() throws Exception {
		GraffitiBallActivity activity = startGame();
		pastSplash(activity);
		BridgeDelegate.onGameReady();
		return activity;
	}

	private static BFSInterstitialAdActivityAddon interstitials(GraffitiBallActivity p_activity) {
		return (BFSInterstitialAdActivityAddon)p_activity.getFirstAddonWithType(AddonType.InterstitialAds);
	}

	@Test
	public void startupInterstitialShowsOnStart() throws Exception {
		GraffitiBallActivity activity = startGame();
		assertTrue(interstitials(activity).isAdRegisteredWithTag("startup_interstitial"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gameReadyRegistersBannersAndGameplayInterstitialOnce() throws Exception {
		GraffitiBallActivity activity = readyGame();
		BridgeDelegate.onGameReady();
		assertEquals(View.VISIBLE, banner(activity, "phone-main-menu").getVisibility());
		MoPubView gameplay = banner(activity, "phone-gameplay");
		assertEquals(View.GONE, gameplay.getVisibility());
		assertEquals(1, gameplay.getChildCount());
		assertEquals(3, activity.getMainLayout().getChildCount());
		assertTrue(interstitials(activity).isAdWithTagPrecached("gameplay_interstitial"));
	}

	@Test
	public void bannerEntryPointsChangeTheBanners() throws Exception {
		GraffitiBallActivity activity = readyGame();
		MoPubView gameplay = banner(activity, "phone-gameplay");
		BridgeDelegate.showAdForTag("gameplay");
		assertEquals(View.VISIBLE, gameplay.getVisibility());
		BridgeDelegate.hideAdForTag("main_menu");
		assertEquals(View.GONE, banner(activity, "phone-main-menu").getVisibility());
		BridgeDelegate.pauseAdWithTag("gameplay");
		assertFalse(gameplay.getAutorefreshEnabled());
		BridgeDelegate.resumeAdWithTag("gameplay");
		assertTrue(gameplay.getAutorefreshEnabled());
		BridgeDelegate.hideBannerAds();
		assertEquals(View.GONE, gameplay.getVisibility());
	}

	@Test
	public void interstitialCallsTheEngineBackWhenClosedOrAtOnce() throws Exception {
		GraffitiBallActivity activity = readyGame();
		ShadowEngine.m_callbacks.clear();
		BridgeDelegate.showInterstitialAdForTag("7", "gameplay_interstitial");
		assertTrue(ShadowEngine.m_callbacks.isEmpty());
		Dialog ad = ShadowDialog.getLatestDialog();
		((ViewGroup)ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("7|gameplay_interstitial|"), ShadowEngine.m_callbacks);
		assertTrue(interstitials(activity).isAdWithTagPrecached("gameplay_interstitial"));

		BridgeDelegate.showInterstitialAdForTag("8", "startup_interstitial");
		assertEquals(Arrays.asList("7|gameplay_interstitial|", "8|startup_interstitial|"), ShadowEngine.m_callbacks);
	}

	@Test
	public void conversionIsReportedOnTheFirstStartOnly() throws Exception {
		int reports = MoPubConversionTracker.getReportCount();
		startGame();
		startGame();
		assertEquals(reports + 1, MoPubConversionTracker.getReportCount());
	}
}
