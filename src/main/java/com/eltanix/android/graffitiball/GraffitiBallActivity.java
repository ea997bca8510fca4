package com.eltanix.android.graffitiball;

import android.net.Uri;
import android.os.Bundle;

import com.eltanix.android.debug.BFSDebug;
import com.eltanix.android.email.BFSEmailActivityAddon;
import com.eltanix.android.engine.app.BFSActivityAddon;
import com.eltanix.android.engine.app.BFSRuntimeStore;
import com.eltanix.android.engine.app.activity.BFSAdSupportedActivity;
import com.eltanix.android.engine.app.addons.BFSBannerAdActivityAddon;
import com.eltanix.android.engine.app.addons.BFSInterstitialAdActivityAddon;
import com.eltanix.android.engine.bridge.BFSThirdPartyRegistry;
import com.eltanix.android.fmod.BFSFMODAddon;
import com.eltanix.android.googleanalytics.BFSGoogleAnalyticsActivityAddon;
import com.eltanix.android.mopub.BFSMoPubBannerAdAddon;
import com.eltanix.android.mopub.BFSMoPubConversionTrackerAddon;
import com.eltanix.android.mopub.BFSMoPubInterstitialAdAddon;

import java.util.List;

public class GraffitiBallActivity extends BFSAdSupportedActivity {		
	/**
	 * Both challenge fields start as empty strings, so the getters return "" rather than null when
	 * there is no challenge URI or parameter.
	 */
	private String m_challengeLevel = "";
	private String m_challengeScore = "";
	
	@Override
	protected void onCreate(Bundle bundle) {
		BFSDebug.i(GraffitiBallApplication.LOG_TAG, "GraffitiBallActivity.onCreate()");
		super.onCreate(bundle);
    	
		// Register addons required by all Graffiti Ball versions.
    	registerAddon(new BFSFMODAddon(this));
    	registerAddon(new BFSMoPubConversionTrackerAddon(this));
    	
		BFSThirdPartyRegistry thirdPartyRegistry = BFSThirdPartyRegistry.getInstance();

    	// Register Google Analytics addon if a key has been provided.
    	final String googleAnalyticsId = thirdPartyRegistry.query("analytics.value", "google");
		// A null or empty id both mean no analytics addon.
		if (googleAnalyticsId != null && googleAnalyticsId.length() > 0) {
			registerAddon(new BFSGoogleAnalyticsActivityAddon(this, googleAnalyticsId));
		}
		
		// Register the Startup interstitial if it exists, and if ads are enabled.
    	if (!areAdsDisabled()) {
    		// The interstitial addon is registered even when no startup zone exists, so
    		// onGameReady can find it by type and attach the gameplay interstitial.
    		BFSMoPubInterstitialAdAddon intAddon = new BFSMoPubInterstitialAdAddon(this, true);
    		registerAddon(intAddon);
    		
    		GraffitiBallApplication app = (GraffitiBallApplication)BFSRuntimeStore.getMainApplicationInstance();  
    		// The registry lookup takes a category, the provider name from the build
    		// configuration, and the ad tag.
    		String zoneId = thirdPartyRegistry.query("advertisement.value", app.getBuildConfigurationParameter("ad-provider"), "startup_interstitial");
    		if (zoneId != null && zoneId.length() > 0) {
        		intAddon.registerAd("startup_interstitial", zoneId, BFSInterstitialAdActivityAddon.InterstitialType.StartupInterstitial);
        		intAddon.prepareAdWithTag("startup_interstitial");
    		}
    	}
    	
    	// Parse any Graffiti Ball Challenge levels specified by the URI.
    	Uri uri = getIntent().getData();
    	if (uri != null) {
			final String scheme = uri.getScheme();
			final String host = uri.getHost(); 			
			if ("bfgbchallenge".equals(scheme) && "challenge".equals(host)) {
				List<String> levelList = uri.getQueryParameters("level");
				// When a parameter is repeated, only its first value is kept.
				if (levelList.size() > 0) {  
					m_challengeLevel = levelList.get(0);
				}
				
				List<String> scoreList = uri.getQueryParameters("score");
				if (scoreList.size() > 0) {  
					m_challengeScore = scoreList.get(0);
				}
			}
    	}
	}
	
	@Override
	protected int[] getSplashScreenResources() {
		return new int[] { R.drawable.bfs };
	}
	
	@Override
	protected int getSplashScreenDelayInMillis() {
		return 3000;
	}
	
	@Override
	protected boolean useDepthBuffer() {
		return true;
	}
	
	@Override
	protected boolean useOpenGLESv2() {
		return false;
	}
	
	@Override
	protected boolean isTranslucent() {
		return true;
	}
	
	@Override
	public void onGameReady() {
		super.onGameReady();
		
		// Register the email addon if it hasn't been registered yet.
    	if (getAddonByName("BFSEmailApplicationAddon") == null) {
    		registerAddon(new BFSEmailActivityAddon(this));
    	}

    	// Register all possible banners if ad support exists.
    	if (!areAdsDisabled()) {
        	GraffitiBallApplication app = (GraffitiBallApplication)BFSRuntimeStore.getMainApplicationInstance();        	    	    	
        	String zoneId;
        	
        	// Register banners if the banner addon isn't registered yet.
        	if (getAddonByName("BFSMoPubBannerAdAddon") == null) {
        		BFSMoPubBannerAdAddon bannerAddon = new BFSMoPubBannerAdAddon(this, getMainLayout(), false);
        		registerAddon(bannerAddon);        		
        		
        		// Main menu banner.
        		zoneId = BFSThirdPartyRegistry.getInstance().query("advertisement.value", app.getBuildConfigurationParameter("ad-provider"), "main_menu");
    			if (zoneId != null && zoneId.length() > 0) {
    				bannerAddon.registerAd("main_menu", zoneId, BFSBannerAdActivityAddon.BannerPosition.BannerPositionTop);
    				bannerAddon.prepareAdWithTag("main_menu");    
    				// The main menu banner is prepared and shown at once; the gameplay banner
    				// below is only prepared here.
    				bannerAddon.showAdWithTag("main_menu");
    			}
        		
    			// Gameplay banner.
    			zoneId = BFSThirdPartyRegistry.getInstance().query("advertisement.value", app.getBuildConfigurationParameter("ad-provider"), "gameplay");
    			if (zoneId != null && zoneId.length() > 0) {
    				bannerAddon.registerAd("gameplay", zoneId, BFSBannerAdActivityAddon.BannerPosition.BannerPositionTop);
    				bannerAddon.prepareAdWithTag("gameplay");    				
    			}
        	}
        	
        	// If the gameplay interstitial exists, register it.
        	BFSMoPubInterstitialAdAddon intAddon = (BFSMoPubInterstitialAdAddon)getFirstAddonWithType(BFSActivityAddon.AddonType.InterstitialAds);
        	// Skipping an already registered tag avoids registering the gameplay interstitial
        	// twice.
        	if (intAddon != null && !intAddon.isAdRegisteredWithTag("gameplay_interstitial")) {
        		zoneId = BFSThirdPartyRegistry.getInstance().query("advertisement.value", app.getBuildConfigurationParameter("ad-provider"), "gameplay_interstitial");
        		if (zoneId != null && zoneId.length() > 0) {
        			intAddon.registerAd("gameplay_interstitial", zoneId, BFSInterstitialAdActivityAddon.InterstitialType.GameplayInterstitial);
        			intAddon.prepareAdWithTag("gameplay_interstitial");
        		}
        	}
    	}
	}
		
	/**
	 * Because this returns false, every ad branch in onCreate and onGameReady runs.
	 */
	@Override
	public boolean areAdsDisabled() {
		// Ads are always enabled.
		return false;
	}
		
	/**
	 * Returns the first level query value from the launching challenge URI, or "" when there was
	 * none.
	 */
	public String getChallengeLevel() {
		return m_challengeLevel;
	}
	
	public String getChallengeScore() {
		return m_challengeScore;
	}
}
