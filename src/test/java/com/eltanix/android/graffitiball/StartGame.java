/*
 * Runs activities under Robolectric the way the platform would launch them, using either the
 * intent's explicit component or the manifest's match for it, and gives helpers to get past the
 * splash delay and to find a banner by its ad unit id. The test starts the game from the launch
 * intent or from a -Dlink deep link, idles through the splash and then plays the native ready
 * callback. It then prints the main layout's children, the activity's addons and the challenge
 * state. ShadowEngine catches native async callbacks in a static list.
 */
package com.eltanix.android.graffitiball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.eltanix.android.engine.app.BFSActivityAddon;
import com.eltanix.android.engine.app.BFSEngine;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts activities as Android would, the one that the manifest names for an intent. Run alone, it
 * starts the game and prints what it shows: mvn test -Dtest=StartGame [-Dlink=bfgbchallenge://...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	/**
	 * Stands in for the native game at BFSEngine's native boundary and keeps the callbacks it gets.
	 */
	@Implements(BFSEngine.class)
	public static class ShadowEngine {
		/**
		 * Static and never cleared here, so entries pile up across tests in one JVM; each is
		 * "ident|res0|res1", and a null part prints as "null", e.g. "a|b|null".
		 */
		public static final ArrayList<String> m_callbacks = new ArrayList<String>();

		@Implementation
		protected void nativeOnAsyncCallbackEvent(String p_ident, String p_res0, String p_res1) {
			m_callbacks.add(p_ident + "|" + p_res0 + "|" + p_res1);
		}
	}

	public static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.eltanix.android.graffitiball");
	}

	public static Intent linkIntent(String p_link) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(p_link));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(Intent p_intent) throws Exception {
		ComponentName component = p_intent.getComponent();
		// An implicit intent such as a link has no component, so the manifest's matching activity
		// is looked up.
		if (component == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(p_intent, 0);
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		// The cast is unchecked, so a T that differs from the resolved class fails only where the
		// result is used as T.
		Class<T> activityClass = (Class<T>)Class.forName(component.getClassName());
		// The intent is copied so that setting the component leaves the caller's intent untouched;
		// setup() drives the activity through create, start and resume.
		return Robolectric.buildActivity(activityClass, new Intent(p_intent).setComponent(component)).setup();
	}

	public static GraffitiBallActivity startGame() throws Exception {
		return StartGame.<GraffitiBallActivity>start(launchIntent()).get();
	}

	public static void pastSplash(GraffitiBallActivity p_activity) {
		// Runs the main-looper tasks that fall due within the splash delay, so whatever the splash
		// posted for its end has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(p_activity.getSplashScreenDelayInMillis()));
	}

	public static MoPubView banner(GraffitiBallActivity p_activity, String p_zoneId) {
		for (int i = 0; i < p_activity.getMainLayout().getChildCount(); i++) {
			View child = p_activity.getMainLayout().getChildAt(i);
			// Returns the first matching banner, or null if there is none; p_zoneId must not be
			// null.
			if (child instanceof MoPubView && p_zoneId.equals(((MoPubView)child).getAdUnitId())) {
				return (MoPubView)child;
			}
		}
		return null;
	}

	@Test
	public void printTheStartedGame() throws Exception {
		String link = System.getProperty("link");
		GraffitiBallActivity activity = StartGame.<GraffitiBallActivity>start(link != null ? linkIntent(link) : launchIntent()).get();
		pastSplash(activity);
		// As the native game does once it runs
		BridgeDelegate.onGameReady();

		System.out.println("Main layout:");
		for (int i = 0; i < activity.getMainLayout().getChildCount(); i++) {
			View child = activity.getMainLayout().getChildAt(i);
			String zone = child instanceof MoPubView ? " " + ((MoPubView)child).getAdUnitId() : "";
			// Any visibility other than VISIBLE, that is INVISIBLE or GONE, is marked hidden.
			System.out.println("  " + child.getClass().getSimpleName() + zone + (child.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		}
		System.out.println("Addons:");
		// Reads the private field by name, so this line throws if the field is renamed.
		for (BFSActivityAddon addon : ReflectionHelpers.<List<BFSActivityAddon>>getField(activity, "m_addons")) {
			System.out.println("  " + addon.getName() + " (" + addon.getType() + ")");
		}
		System.out.println("Challenge level: \"" + BridgeDelegate.getChallengeLevel() + "\", score: \"" + BridgeDelegate.getChallengeScore() + "\"");
	}
}
