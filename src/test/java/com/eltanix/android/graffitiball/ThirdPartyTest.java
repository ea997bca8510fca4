package com.eltanix.android.graffitiball;

import static com.eltanix.android.graffitiball.GameTestSupport.*;
import static org.junit.Assert.*;

import com.eltanix.android.engine.bridge.BFSThirdPartyRegistry;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
	@Test
	@Config(qualifiers = "large")
	public void tabletReadsTheTabletEntries() throws Exception {
		GraffitiBallActivity activity = startGame();
		pastSplash(activity);
		BridgeDelegate.onGameReady();
		assertNotNull(banner(activity, "tablet-main-menu"));
	}

	@Test
	public void flurrySessionRunsOnceTheActivityHasStarted() throws Exception {
		startGame();
		assertTrue(FlurryAgent.isSessionActive());
	}

	@Test
	public void googleAnalyticsTracksTheActivityScreen() throws Exception {
		GraffitiBallActivity activity = startGame();
		List<Map<String, String>> hits = GoogleAnalytics.getInstance(activity).newTracker("UA-00000000-1").getSentHits();
		assertEquals("GraffitiBallActivity", hits.get(hits.size() - 1).get("&cd"));
	}

	@Test
	public void registryMatchesEntriesOnAllKeys() {
		BFSThirdPartyRegistry registry = BFSThirdPartyRegistry.getInstance();
		assertEquals("phone-gameplay", registry.query("advertisement.value", "mopub", "gameplay"));
		assertNull(registry.query("advertisement.value", "amazon", "gameplay"));
		assertNull(registry.query("platform.value", "missing"));
		assertNull(registry.queryAll("missing.value"));
		assertArrayEquals(new String[] { "FMOD", "MoPub", "Flurry", "Google Analytics" }, registry.queryAll("platform.name", "license_attribution"));
	}
}
