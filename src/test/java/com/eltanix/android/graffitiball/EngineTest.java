package com.eltanix.android.graffitiball;

import static com.eltanix.android.graffitiball.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.eltanix.android.engine.app.BFSActivityAddon;
import com.eltanix.android.engine.app.BFSRuntimeStore;
import com.eltanix.android.fmod.BFSFMODAddon;
import com.eltanix.android.mopub.BFSMoPubInterstitialAdAddon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	@Test
	public void applicationStartsAndFillsTheStore() {
		// The application class loads fmodex and game when it is created: that it exists says they loaded.
		assertTrue(RuntimeEnvironment.getApplication() instanceof GraffitiBallApplication);
		assertSame(RuntimeEnvironment.getApplication(), BFSRuntimeStore.getMainApplicationInstance());
		assertSame(Thread.currentThread(), BFSRuntimeStore.getMainThreadInstance());
		assertSame(Looper.getMainLooper(), BFSRuntimeStore.getMainHandlerInstance().getLooper());
	}

	@Test
	public void activityShowsTheSplashThenTheEngine() throws Exception {
		BFSRuntimeStore.setEngineInstance(null);
		long started = SystemClock.uptimeMillis();
		GraffitiBallActivity activity = startGame();
		assertSame(activity, BFSRuntimeStore.getMainActivityInstance());
		ImageView splash = (ImageView)activity.getMainLayout().getChildAt(0);
		assertEquals(R.drawable.bfs, shadowOf(splash.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 2999 - SystemClock.uptimeMillis()));
		assertNull(BFSRuntimeStore.getEngineInstance());

		pastSplash(activity);
		assertEquals(1, activity.getMainLayout().getChildCount());
		GLSurfaceView glView = (GLSurfaceView)activity.getMainLayout().getChildAt(0);
		assertSame(BFSRuntimeStore.getEngineInstance(), ReflectionHelpers.getField(glView, "mRenderer"));
		assertEquals(1, (int)ReflectionHelpers.getField(glView, "mEGLContextClientVersion"));
		assertEquals(16, (int)ReflectionHelpers.getField(ReflectionHelpers.getField(glView, "mEGLConfigChooser"), "mDepthSize"));
		assertEquals(PixelFormat.TRANSLUCENT, shadowOf(glView).getFakeSurfaceHolder().getRequestedFormat());

		assertTrue(activity.getAddonByName("BFSFMODAddon") instanceof BFSFMODAddon);
		assertTrue(activity.getFirstAddonWithType(BFSActivityAddon.AddonType.InterstitialAds) instanceof BFSMoPubInterstitialAdAddon);
		assertNull(activity.getAddonByName("BFSEmailApplicationAddon"));
	}

	@Test
	public void challengeLinkGivesLevelAndScore() throws Exception {
		start(linkIntent("bfgbchallenge://challenge?level=3&score=120&level=5"));
		assertEquals("3", BridgeDelegate.getChallengeLevel());
		assertEquals("120", BridgeDelegate.getChallengeScore());

		for (String link : new String[] { "http://challenge?level=3", "bfgbchallenge://other?level=3", "bfgbchallenge://challenge?score=1" }) {
			Robolectric.buildActivity(GraffitiBallActivity.class, linkIntent(link)).create();
			assertEquals(link, "", BridgeDelegate.getChallengeLevel());
		}
		assertEquals("1", BridgeDelegate.getChallengeScore());
	}

	@Test
	public void gameReadyReachesTheActivityAndExitFinishesIt() throws Exception {
		GraffitiBallActivity activity = startGame();
		BridgeDelegate.onGameReady();
		assertNotNull(activity.getAddonByName("BFSEmailApplicationAddon"));
		assertFalse(BridgeDelegate.areAdsDisabled());

		BridgeDelegate.shouldExit();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void entryPointsWithoutActivityLogAndReturnDefaults() {
		BFSRuntimeStore.setMainActivityInstance(null);
		BFSRuntimeStore.setEngineInstance(null);
		assertEquals("", BridgeDelegate.getChallengeLevel());
		assertEquals("", BridgeDelegate.getChallengeScore());
		assertFalse(BridgeDelegate.areAdsDisabled());
		BridgeDelegate.onGameReady();
		BridgeDelegate.showAdForTag("main_menu");
		BridgeDelegate.showInterstitialAdForTag("1", "gameplay_interstitial");
		assertTrue(ShadowLog.getLogsForTag("graffitiball").stream().anyMatch(log -> log.msg.equals("BridgeDelegate.onGameReady(): Activity is null!")));
		assertTrue(ShadowLog.getLogsForTag("graffitiball").stream().anyMatch(log -> log.msg.startsWith("BridgeDelegate: Unable to send engine callback")));
	}
}
