package com.eltanix.android.engine.app.activity;

import com.eltanix.android.engine.app.BFSEngineActivity;

/**
 * An engine activity that may show ads.
 */
public abstract class BFSAdSupportedActivity extends BFSEngineActivity {
	public abstract boolean areAdsDisabled();
}
