package com.eltanix.android.graffitiball;

import static com.eltanix.android.graffitiball.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltanix.android.legal.BFSBackflipLegalActivity;
import com.eltanix.android.web.BFSWebViewActivity;

import org.fmod.FMODAudioDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private static byte[] utf32(String p_text) {
		return p_text.getBytes(Charset.forName("UTF-32LE"));
	}

	@Test
	public void ratingDialogOpensTheStorePage() throws Exception {
		GraffitiBallActivity activity = startGame();
		BridgeDelegate.showRatingsDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.rate_title), shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.eltanix.android.graffitiball", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void legalScreenShowsTheAttributedProducts() throws Exception {
		GraffitiBallActivity activity = startGame();
		BridgeDelegate.showLegalInformation();
		BFSBackflipLegalActivity legal = GameTestSupport.<BFSBackflipLegalActivity>start(shadowOf(activity).getNextStartedActivity()).get();
		ViewGroup scroll = (ViewGroup)((ViewGroup)legal.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("FMOD\nMoPub\nFlurry\nGoogle Analytics", ((TextView)scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void privacyPolicyLoadsInTheWebView() throws Exception {
		GraffitiBallActivity activity = startGame();
		BridgeDelegate.showPrivacyPolicy();
		BFSWebViewActivity web = GameTestSupport.<BFSWebViewActivity>start(shadowOf(activity).getNextStartedActivity()).get();
		WebView view = (WebView)((ViewGroup)web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.com/privacy", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void emailCarriesTheReplacedTextsTheLinkAndTheAttachment() throws Exception {
		GraffitiBallActivity activity = startGame();
		BridgeDelegate.onGameReady();
		BridgeDelegate.setEmailProperty("subject", utf32("Early"));
		BridgeDelegate.prepareEmail();
		BridgeDelegate.setEmailProperty("body", utf32("{PRODUCT} on {PLATFORM}: {URL} {$LOCAL_URL}"));
		BridgeDelegate.setEmailProperty("attachment", new byte[] { 1, 2, 3 });
		BridgeDelegate.setEmailProperty("level_name", "Level 1");
		BridgeDelegate.setEmailProperty("level_score", "500");
		BridgeDelegate.sendEmail();
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Graffiti Ball on Android phone: https://play.google.com/store/apps/details?id=com.eltanix.android.graffitiball bfgbchallenge://challenge?level=Level+1&score=500",
				email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		Uri attachment = email.getParcelableExtra(Intent.EXTRA_STREAM);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(attachment.getPath()).toPath()));

		BridgeDelegate.setEmailProperty("subject", utf32("Get {PRODUCT}"));
		BridgeDelegate.sendEmail();
		email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Get Graffiti Ball", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void fmodDeviceRunsWhileTheActivityIsResumed() throws Exception {
		ActivityController<GraffitiBallActivity> controller = start(launchIntent());
		FMODAudioDevice device = ReflectionHelpers.getField(controller.get().getAddonByName("BFSFMODAddon"), "m_audioDevice");
		assertTrue(device.isRunning());
		controller.pause();
		assertFalse(device.isRunning());
	}
}
