package com.eltanix.android.graffitiball;

import com.eltanix.android.analytics.BFSAnalytics;
import com.eltanix.android.engine.app.BFSEngineApplication;
import com.eltanix.android.engine.bridge.BFSThirdPartyRegistry;
import com.eltanix.android.engine.platform.BFSDeviceInfo;
import com.eltanix.android.flurry.BFSFlurryAnalyticsProvider;

/**
 * Loads the native libraries and selects the third-party configuration before any activity starts.
 */
public class GraffitiBallApplication extends BFSEngineApplication {
	public static final String LOG_TAG = "graffitiball";
	
    static {
        // The FMOD library is loaded before the main game library.
        System.loadLibrary("fmodex");
        
        System.loadLibrary("game");
    }

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Whether this is a phone or tablet device decides the platform name that we use when we
		// load up third party services.
		if (BFSDeviceInfo.isTabletDevice()) {
        	// The platform name chooses which entries of thirdparty.json later queries see. Every
        	// query, including the activity's, depends on this call.
        	BFSThirdPartyRegistry.initialize("thirdparty.json", "android-tablet");
		} else {
			BFSThirdPartyRegistry.initialize("thirdparty.json", "android-phone");
		}
		
		// If a Flurry key is provided in the thirdparty.json file, then we use it as our main analytics service.
    	final String flurryKey = BFSThirdPartyRegistry.getInstance().query("analytics.value", "flurry");
		// Without a non-empty Flurry key, no analytics provider is set here.
		if (flurryKey != null && flurryKey.length() > 0) {
			BFSAnalytics.setProvider(new BFSFlurryAnalyticsProvider(flurryKey));
		}
	}
}
