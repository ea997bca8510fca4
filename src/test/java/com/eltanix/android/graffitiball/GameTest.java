/*
 * Runs the game under Robolectric and checks each layer, from the application and activity start
 * through the bridge's entry points to the addons they reach. The checks cover splash and GL
 * setup, challenge links, the registry, banners and interstitials, conversion tracking, rating,
 * legal and privacy screens, email and audio. readyGame also passes the splash and reports the
 * game ready, after which the banners, the gameplay interstitial and the email addon exist. Engine
 * callbacks are read from ShadowEngine.m_callbacks, and the main looper is idled so that posted
 * work runs.
 */
package com.eltanix.android.graffitiball;

import static com.eltanix.android.graffitiball.StartGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltanix.android.engine.app.BFSActivityAddon.AddonType;
import com.eltanix.android.engine.app.BFSRuntimeStore;
import com.eltanix.android.engine.app.addons.BFSInterstitialAdActivityAddon;
import com.eltanix.android.engine.bridge.BFSThirdPartyRegistry;
import com.eltanix.android.fmod.BFSFMODAddon;
import com.eltanix.android.legal.BFSBackflipLegalActivity;
import com.eltanix.android.web.BFSWebViewActivity;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubView;

import org.fmod.FMODAudioDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Started, past every splash, then marked ready through the bridge.
	 */
	private static GraffitiBallActivity readyGame() throws Exception {
		GraffitiBallActivity activity = startGame();
		pastSplash(activity);
		BridgeDelegate.onGameReady();
		return activity;
	}

	/**
	 * Looks the addon up by type, not by name, so it returns whichever interstitial addon was
	 * registered first.
	 */
	private static BFSInterstitialAdActivityAddon interstitials(GraffitiBallActivity p_activity) {
		return (BFSInterstitialAdActivityAddon)p_activity.getFirstAddonWithType(AddonType.InterstitialAds);
	}

	/**
	 * Clicks the first view in the latest dialog's content, then idles the main looper so the
	 * dismissal callbacks run.
	 */
	private static void closeInterstitial() {
		((ViewGroup)ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Application, activity, engine and bridge

	@Test
	public void applicationStartsAndFillsTheStore() {
		// The application class loads fmodex and game when it is created: that it exists says they loaded.
		assertTrue(RuntimeEnvironment.getApplication() instanceof GraffitiBallApplication);
		// BFSEngineApplication.onCreate fills these; Robolectric runs the test on the main
		// looper's thread, so the thread matches.
		assertSame(RuntimeEnvironment.getApplication(), BFSRuntimeStore.getMainApplicationInstance());
		assertSame(Thread.currentThread(), BFSRuntimeStore.getMainThreadInstance());
		assertSame(Looper.getMainLooper(), BFSRuntimeStore.getMainHandlerInstance().getLooper());
	}

	@Test
	public void activityShowsTheSplashThenTheEngine() throws Exception {
		// Cleared first, so that an engine left from an earlier start cannot satisfy the null
		// check below.
		BFSRuntimeStore.setEngineInstance(null);
		long started = SystemClock.uptimeMillis();
		GraffitiBallActivity activity = startGame();
		assertSame(activity, BFSRuntimeStore.getMainActivityInstance());
		ImageView splash = (ImageView)activity.getMainLayout().getChildAt(0);
		assertEquals(R.drawable.bfs, shadowOf(splash.getDrawable()).getCreatedFromResId());
		// Idles to one millisecond short of three seconds after the start; the engine must still
		// be unset then, so the splash sequence lasts at least that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 2999 - SystemClock.uptimeMillis()));
		assertNull(BFSRuntimeStore.getEngineInstance());

		pastSplash(activity);
		// The splash image has been removed and the GL view inserted at index 0, leaving a single
		// child.
		assertEquals(1, activity.getMainLayout().getChildCount());
		GLSurfaceView glView = (GLSurfaceView)activity.getMainLayout().getChildAt(0);
		assertSame(BFSRuntimeStore.getEngineInstance(), ReflectionHelpers.getField(glView, "mRenderer"));
		// Version 1 and depth 16 mean useOpenGLESv2 returns false and useDepthBuffer returns true;
		// the translucent format means isTranslucent is true.
		assertEquals(1, (int)ReflectionHelpers.getField(glView, "mEGLContextClientVersion"));
		assertEquals(16, (int)ReflectionHelpers.getField(ReflectionHelpers.getField(glView, "mEGLConfigChooser"), "mDepthSize"));
		assertEquals(PixelFormat.TRANSLUCENT, shadowOf(glView).getFakeSurfaceHolder().getRequestedFormat());

		assertTrue(activity.getAddonByName("BFSFMODAddon") instanceof BFSFMODAddon);
		assertNotNull(interstitials(activity));
		// The email addon is registered only once the game is ready.
		assertNull(activity.getAddonByName("BFSEmailApplicationAddon"));
	}

	@Test
	public void challengeLinkGivesLevelAndScore() throws Exception {
		// With the level parameter repeated, the first value wins: 3, not 5.
		start(linkIntent("bfgbchallenge://challenge?level=3&score=120&level=5"));
		assertEquals("3", BridgeDelegate.getChallengeLevel());
		assertEquals("120", BridgeDelegate.getChallengeScore());

		// A wrong scheme, a wrong host or a missing level each leave the level empty.
		for (String link : new String[] { "http://challenge?level=3", "bfgbchallenge://other?level=3", "bfgbchallenge://challenge?score=1" }) {
			Robolectric.buildActivity(GraffitiBallActivity.class, linkIntent(link)).create();
			assertEquals(link, "", BridgeDelegate.getChallengeLevel());
		}
		// The score is still taken from the last link, even though that link has no level.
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
		assertEquals("", BridgeDelegate.getChallengeLevel());
		assertEquals("", BridgeDelegate.getChallengeScore());
		assertFalse(BridgeDelegate.areAdsDisabled());
		BridgeDelegate.onGameReady();
		// Index 3 assumes each of the three calls above logged one message under this tag first.
		assertEquals("BridgeDelegate.onGameReady(): Activity is null!", ShadowLog.getLogsForTag("graffitiball").get(3).msg);
	}

	// Third-party registry and analytics

	@Test
	@Config(qualifiers = "large")
	public void tabletReadsTheTabletEntries() throws Exception {
		// The large qualifier makes isTabletDevice true, so the registry's tablet entries are
		// used.
		assertNotNull(banner(readyGame(), "tablet-main-menu"));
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
		// &cd holds the last hit's screen name, which onResume set from the activity's simple
		// class name.
		assertEquals("GraffitiBallActivity", hits.get(hits.size() - 1).get("&cd"));
	}

	@Test
	public void registryMatchesEntriesOnAllKeys() {
		BFSThirdPartyRegistry registry = BFSThirdPartyRegistry.getInstance();
		// Returns the value of the first entry whose name or tags include both keys.
		assertEquals("phone-gameplay", registry.query("advertisement.value", "mopub", "gameplay"));
		// A single unmatched key rejects an entry.
		assertNull(registry.query("advertisement.value", "amazon", "gameplay"));
		assertNull(registry.query("platform.value", "missing"));
		// A missing section yields no entries, and queryAll then returns null.
		assertNull(registry.queryAll("missing.value"));
		// The results keep the order of the entries in the asset.
		assertArrayEquals(new String[] { "FMOD", "MoPub", "Flurry", "Google Analytics" }, registry.queryAll("platform.name", "license_attribution"));
	}

	// Ads

	@Test
	public void startupInterstitialShowsOnStart() throws Exception {
		// A startup interstitial shows as soon as it loads, so starting the game is enough to open
		// its dialog.
		assertTrue(interstitials(startGame()).isAdRegisteredWithTag("startup_interstitial"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gameReadyRegistersBannersAndGameplayInterstitialOnce() throws Exception {
		GraffitiBallActivity activity = readyGame();
		// A second ready call registers nothing again: the three layout children are the GL view
		// and two banners.
		BridgeDelegate.onGameReady();
		assertEquals(View.VISIBLE, banner(activity, "phone-main-menu").getVisibility());
		MoPubView gameplay = banner(activity, "phone-gameplay");
		assertEquals(View.GONE, gameplay.getVisibility());
		assertEquals(1, gameplay.getChildCount());
		assertEquals(3, activity.getMainLayout().getChildCount());
		// The gameplay interstitial is loaded ahead of time, so it is ready before any show
		// request.
		assertTrue(interstitials(activity).isAdWithTagPrecached("gameplay_interstitial"));
	}

	@Test
	public void bannerEntryPointsChangeTheBanners() throws Exception {
		GraffitiBallActivity activity = readyGame();
		MoPubView gameplay = banner(activity, "phone-gameplay");
		// The bridge's short tags map to the device's entries: on a phone-sized screen, gameplay
		// reaches phone-gameplay.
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
		// A shown gameplay ad holds back the callback until it closes.
		assertTrue(ShadowEngine.m_callbacks.isEmpty());
		closeInterstitial();
		// Each entry is the ident and the two results joined by |; here the results are the tag
		// and an empty string.
		assertEquals(Arrays.asList("7|gameplay_interstitial|"), ShadowEngine.m_callbacks);
		// The closed gameplay ad has loaded again by itself, because it reloads when closed.
		assertTrue(interstitials(activity).isAdWithTagPrecached("gameplay_interstitial"));

		BridgeDelegate.showInterstitialAdForTag("8", "startup_interstitial");
		// Request 8 for the startup ad is answered at once, without waiting for a close.
		assertEquals(Arrays.asList("7|gameplay_interstitial|", "8|startup_interstitial|"), ShadowEngine.m_callbacks);
		// A close after an unshown request reaches the engine once, not again under the old ident.
		BridgeDelegate.showInterstitialAdForTag("9", "gameplay_interstitial");
		closeInterstitial();
		assertEquals(Arrays.asList("7|gameplay_interstitial|", "8|startup_interstitial|", "9|gameplay_interstitial|"), ShadowEngine.m_callbacks);
	}

	@Test
	public void conversionIsReportedOnTheFirstStartOnly() throws Exception {
		int reports = MoPubConversionTracker.getReportCount();
		startGame();
		startGame();
		// The second start finds the preferences flag set and skips the report.
		assertEquals(reports + 1, MoPubConversionTracker.getReportCount());
	}

	// Rating, legal and privacy screens, email, audio

	@Test
	public void ratingDialogOpensTheStorePage() throws Exception {
		GraffitiBallActivity activity = startGame();
		BridgeDelegate.showRatingsDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.rate_title), shadowOf(dialog).getTitle());
		// Yes opens the Google store front followed by the app's package name.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.eltanix.android.graffitiball", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void legalScreenShowsTheAttributedProducts() throws Exception {
		GraffitiBallActivity activity = startGame();
		BridgeDelegate.showLegalInformation();
		// The legal activity is started from the intent the bridge fired, which carries the
		// product list extra.
		BFSBackflipLegalActivity legal = StartGame.<BFSBackflipLegalActivity>start(shadowOf(activity).getNextStartedActivity()).get();
		ViewGroup scroll = (ViewGroup)((ViewGroup)legal.findViewById(android.R.id.content)).getChildAt(0);
		// The names are the registry's license_attribution entries, one per line.
		assertEquals("FMOD\nMoPub\nFlurry\nGoogle Analytics", ((TextView)scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void privacyPolicyLoadsInTheWebView() throws Exception {
		GraffitiBallActivity activity = startGame();
		BridgeDelegate.showPrivacyPolicy();
		BFSWebViewActivity web = StartGame.<BFSWebViewActivity>start(shadowOf(activity).getNextStartedActivity()).get();
		WebView view = (WebView)((ViewGroup)web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.com/privacy", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void emailCarriesTheReplacedTextsTheLinkAndTheAttachment() throws Exception {
		Charset utf32 = Charset.forName("UTF-32LE");
		GraffitiBallActivity activity = startGame();
		BridgeDelegate.onGameReady();
		// Text properties arrive as UTF-32LE bytes, the encoding stringFromUTF32LEBytes decodes.
		BridgeDelegate.setEmailProperty("subject", "Early".getBytes(utf32));
		// prepareEmail begins a fresh email, so the subject set before it is dropped, as the empty
		// subject below shows.
		BridgeDelegate.prepareEmail();
		BridgeDelegate.setEmailProperty("body", "{PRODUCT} on {PLATFORM}: {URL} {$LOCAL_URL}".getBytes(utf32));
		// The bytes are written to a file whose URI goes out as EXTRA_STREAM; the file is checked
		// byte for byte below.
		BridgeDelegate.setEmailProperty("attachment", new byte[] { 1, 2, 3 });
		BridgeDelegate.setEmailProperty("level_name", "Level 1");
		BridgeDelegate.setEmailProperty("level_score", "500");
		BridgeDelegate.sendEmail();
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// {PRODUCT}, {PLATFORM} and {URL} are filled in, and {$LOCAL_URL} becomes a challenge link
		// whose level name is URL-encoded, so Level 1 turns into Level+1.
		assertEquals("Graffiti Ball on Android phone: https://play.google.com/store/apps/details?id=com.eltanix.android.graffitiball bfgbchallenge://challenge?level=Level+1&score=500",
				email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		Uri attachment = email.getParcelableExtra(Intent.EXTRA_STREAM);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(attachment.getPath()).toPath()));

		BridgeDelegate.setEmailProperty("subject", "Get {PRODUCT}".getBytes(utf32));
		// A second send reuses the prepared email and replaces placeholders in the new subject as
		// well.
		BridgeDelegate.sendEmail();
		email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Get Graffiti Ball", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void fmodDeviceRunsWhileTheActivityIsResumed() throws Exception {
		ActivityController<GraffitiBallActivity> controller = start(launchIntent());
		FMODAudioDevice device = ReflectionHelpers.getField(controller.get().getAddonByName("BFSFMODAddon"), "m_audioDevice");
		// Starting the activity runs its resume, which reaches the FMOD addon and starts the
		// device; pausing it stops the device.
		assertTrue(device.isRunning());
		controller.pause();
		assertFalse(device.isRunning());
	}
}
