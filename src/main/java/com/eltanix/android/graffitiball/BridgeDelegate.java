/*
 * Carries out, on the Android side, the requests the native engine makes through static calls.
 * These include finishing the activity, signalling readiness, opening rating, legal and privacy
 * screens, driving banner and interstitial ads, reading challenge data, and composing an email.
 * Most entry points fetch the main activity or application from BFSRuntimeStore and return early
 * when it is null. UI work goes through runOnMainThread, so it lands on the main thread whichever
 * thread the engine calls from. Results that arrive later go back through
 * BFSEngine.onAsyncCallbackEvent under the caller's ident. Email data lives in the shared static
 * m_email, which prepareEmail must create before the setters and sendEmail can act.
 */
package com.eltanix.android.graffitiball;

import android.content.Intent;
import android.net.Uri;

import com.eltanix.android.debug.BFSDebug;
import com.eltanix.android.email.BFSEmailActivityAddon;
import com.eltanix.android.engine.app.BFSActivityAddon;
import com.eltanix.android.engine.app.BFSEngine;
import com.eltanix.android.engine.app.BFSEngineActivity;
import com.eltanix.android.engine.app.BFSEngineApplication;
import com.eltanix.android.engine.app.BFSRuntimeStore;
import com.eltanix.android.engine.app.addons.BFSBannerAdActivityAddon;
import com.eltanix.android.engine.app.addons.BFSInterstitialAdActivityAddon;
import com.eltanix.android.engine.app.dialog.BFSRatingsDialog;
import com.eltanix.android.engine.app.notification.BFSNotificationCenter;
import com.eltanix.android.engine.app.notification.BFSNotificationSubscriber;
import com.eltanix.android.engine.bridge.BFSThirdPartyRegistry;
import com.eltanix.android.legal.BFSBackflipLegalActivity;
import com.eltanix.android.util.BFSStringUtilities;
import com.eltanix.android.web.BFSWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

/*
 * BridgeDelegate holds the static entry points
 * called by the native engine bridge.
 */ 
public class BridgeDelegate {
	// Utility, execute runnable on the main thread
	private static void runOnMainThread(Runnable p_runnable) {
		// A caller already on the stored main thread runs the runnable synchronously, before this
		// method returns; any other caller only queues it on the main handler, so it may not have
		// run yet when control returns to the engine.
		if (Thread.currentThread().equals(BFSRuntimeStore.getMainThreadInstance())) {
			p_runnable.run();
		} else {
			BFSRuntimeStore.getMainHandlerInstance().post(p_runnable);
		}
	}
	
	// Util, sends a callback event to the engine
	private static void sendEngineCallback(final String p_ident, final String p_res0, final String p_res1) {
		// When no engine is stored, the callback is dropped with a warning, and the native side
		// gets no answer for that ident.
		BFSEngine engine = BFSRuntimeStore.getEngineInstance();
		if (engine == null) {
			BFSDebug.w("graffitiball", "BridgeDelegate: Unable to send engine callback, engine is null!");
		} else {
			engine.onAsyncCallbackEvent(p_ident, p_res0, p_res1);
		}
	}
	
	
	/************************************************
	 * From here on start functions which are exposed
	 * via the native bridge.
	 ************************************************/
	
	public static void shouldExit() {		
		// The activity is captured before posting, so the runnable acts on the instance that was
		// current at call time even if it runs later.
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.shouldExit(): Activity is null!");
			return;
		}
		
		runOnMainThread(new Runnable() {
			
			@Override
			public void run() {	
				// Trigger an activity finish from here
				activity.finish();
			}
		});
	}
	
	
	public static void onGameReady() {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.onGameReady(): Activity is null!");
			return;
		}
		
		runOnMainThread(new Runnable() {
			
			@Override
			public void run() {	
				// Tell the activity that the application is ready and running from here
				activity.onGameReady();
			}
		});
	}
	
	
	public static void showMoreGames() {
		BFSDebug.w("graffitiball", "BridgeDelegate.showMoreGames -- UNSUPPORTED");
	}
	
	public static void showRatingsDialog() {
		// The application is needed here rather than the activity, because the build configuration
		// check is made on BFSEngineApplication.
		final BFSEngineApplication app = (BFSEngineApplication)BFSRuntimeStore.getMainApplicationInstance();
		if (app == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.showRatingsDialog(): Application is null!");
			return;
		} else {
			runOnMainThread(new Runnable() {
		
				@Override
				public void run() {	
					// Pick the proper storefront
					if (app.checkBuildConfigurationParameter("target-storefront", "amazon")) {
						BFSRatingsDialog.showRateDialog(BFSRatingsDialog.StoreFront.Amazon);
					} else {
						BFSRatingsDialog.showRateDialog(BFSRatingsDialog.StoreFront.Google);
					}
				}
			});
		}
	}
	
	
	/**
	 * Unlike most entry points, this returns silently without logging when no activity is stored.
	 */
	public static void showLegalInformation() {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			return;
		}
		
		runOnMainThread(new Runnable() {
			
			@Override
			public void run() {	
				// Get the product information
				String[] products = BFSThirdPartyRegistry.getInstance().queryAll(
									"platform.name", 					// Only query for the platform fields
									"license_attribution" 				// Search for the license attributions
				);
				
				// A null result from the registry means no legal screen opens and nothing is
				// reported back.
				if (products == null) {
					return;
				}
	
				// Build intent
				Intent legalIntent = new Intent(activity, BFSBackflipLegalActivity.class);
				
				// Convert array to arraylist
				ArrayList<String> list = new ArrayList<String>();
				// The array is copied into an ArrayList, which travels through Intent's
				// Serializable putExtra overload; the legal activity has to read it back under the
				// same extra key.
				for (int i = 0; i < products.length; i ++) {
					list.add(products[i]);
				}
				
				// Add the data to the intent
				legalIntent.putExtra("__bfs_extra_legal_product_list", list);
				
				// Start the activity
				activity.startActivity(legalIntent);
			}
		});
	}
	
	
	public static void showPrivacyPolicy() {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			return;
		}
		
		runOnMainThread(new Runnable() {
			
			@Override
			public void run() {				
				// Load from 3rd party registry
				String page_url = BFSThirdPartyRegistry.getInstance().query(
									"platform.value", 					// Only query platform fields
									"privacy_policy_url"				// Only query for privacy policy
				);
				
				// With no privacy policy URL registered, no web view opens and the engine is not
				// told.
				if (page_url == null) {
					return;
				}
					
				// Build intent
				Intent webIntent = new Intent(activity, BFSWebViewActivity.class);

				// Add the data to the intent
				webIntent.putExtra("__bfs_extra_web_view_page_url", page_url);
				
				// Start the activity
				activity.startActivity(webIntent);
			}
		});
	}
	
	/**
	 * Returns true only when an interstitial addon exists and an ad for the tag is precached and
	 * shown; in that case the subscriber sends the engine callback later. On false the subscriber
	 * has been removed again or never created, and the caller must answer the engine itself.
	 */
	private static boolean showNormalInterstitial(final String p_ident, final String p_tag) {
		boolean really_show = false;
		BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.showNormalInterstitial(): Activity is null!");		
			really_show = false;
		} else {
			BFSInterstitialAdActivityAddon intAddon = (BFSInterstitialAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.InterstitialAds);
			if (intAddon != null) {
		
				BFSNotificationSubscriber subscriber = new BFSNotificationSubscriber() {
		
					@Override
					public void onEvent(String p_notification, Object p_param1, Object p_param2) {
						// Each handled branch unsubscribes the subscriber before calling back, so
						// a later notification of either subscribed kind cannot produce a second
						// callback for the same ident.
						if ("a87700e11490082991a3205dcda97151d5e0d9fe".equals(p_notification)) {
				
						} else if ("d6de37f920ccbf0ab8b5bfc459e3055ed93747e0".equals(p_notification)) {
							BFSNotificationCenter.getInstance().unsubscribe(this);
						
							// Return the callback to the engine
							BFSEngine engine = BFSRuntimeStore.getEngineInstance();
							if (engine != null) {
								engine.onAsyncCallbackEvent(p_ident, p_tag, "");
							}
						} else if ("ec3ca73d41b1a05c47193ea0ff646fbb26d1761e".equals(p_notification)) {
							BFSNotificationCenter.getInstance().unsubscribe(this);
						
							// Return the callback to the engine
							BFSEngine engine = BFSRuntimeStore.getEngineInstance();
							if (engine != null) {
								engine.onAsyncCallbackEvent(p_ident, p_tag, "");
							}
						}
					}
				};
		
				// Subscribe to notifications
				BFSNotificationCenter.getInstance().subscribe("d6de37f920ccbf0ab8b5bfc459e3055ed93747e0", subscriber);
				BFSNotificationCenter.getInstance().subscribe("ec3ca73d41b1a05c47193ea0ff646fbb26d1761e", subscriber);
		
				// Both subscriptions are in place before showAdWithTag, so a notification raised
				// during the show call already reaches the subscriber. When nothing is precached,
				// the subscriber is removed at once.
				if (intAddon.isAdWithTagPrecached(p_tag)) {
					intAddon.showAdWithTag(p_tag);
					really_show = true;
				} else {
					BFSNotificationCenter.getInstance().unsubscribe(subscriber);
					really_show = false;
				}
			}
		}
		
		return really_show;
	}

	/**
	 * The engine receives (ident, tag, "") either right away when no ad was shown, or from the
	 * subscriber once one of its notifications arrives; the whole decision runs on the main
	 * thread.
	 */
	public static void showInterstitialAdForTag(final String p_ident, final String p_tag) {
		
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				boolean really_show = showNormalInterstitial(p_ident, p_tag);
				
				if (!really_show) {
					// We did immediately finish
					BridgeDelegate.sendEngineCallback(p_ident, p_tag, "");
				}
				
			}
		});
	}
	
	
	public static void hideAdForTag(final String p_tag) {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.hideAdForTag(): Activity is null!");
			return;
		}
		
		// The banner addon is looked up on the calling thread. Only the addon call itself is
		// posted, and the method does nothing when the activity has no banner addon.
		final BFSBannerAdActivityAddon bannerAdAddon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (bannerAdAddon != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					bannerAdAddon.hideAdWithTag(p_tag);
				}
			});
		}
		
	}
	
	
	public static void showAdForTag(final String p_tag) {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.showAdForTag(): Activity is null!");
			return;
		}
		
		// Same pattern as hideAdForTag: lookup on the calling thread, with the show call posted to
		// the main thread.
		final BFSBannerAdActivityAddon bannerAdAddon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (bannerAdAddon != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					bannerAdAddon.showAdWithTag(p_tag);
				}
			});
		}
	}
	

	
	
	public static void hideBannerAds() {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.hideBannerAds(): Activity is null!");
			return;
		}
			
		// Unlike the tag-based calls, this one acts on all banner ads through the addon and takes
		// no tag.
		final BFSBannerAdActivityAddon bannerAdAddon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (bannerAdAddon != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					bannerAdAddon.hideBannerAds();
				}
			});
		}
	}
	

	public static void pauseAdWithTag(final String p_name) {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.pauseAdWithTag(): Activity is null!");
			return;
		}
	
		// The tag is forwarded unchanged; an activity without a banner addon ignores the request.
		final BFSBannerAdActivityAddon bannerAdAddon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (bannerAdAddon != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					bannerAdAddon.pauseAdWithTag(p_name);
				}
			});
		}
	}
	
	
	public static void resumeAdWithTag(final String p_name) {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.resumeAdWithTag(): Activity is null!");
			return;
		}
	
		// Mirrors pauseAdWithTag with the same lookup and early returns.
		final BFSBannerAdActivityAddon bannerAdAddon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (bannerAdAddon != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					bannerAdAddon.resumeAdWithTag(p_name);
				}
			});
		}	
	}


	public static void postScoreToLeaderboard(String p_board, String p_score) {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.postScoreToLeaderboard(): Activity is null!");
			return;
		}

	}


	public static void showLeaderboardUI(String p_string) {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.showLeaderboardUI(): Activity is null!");
			return;
		}		
	}
	
	public static boolean areAdsDisabled() {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		// With no activity, false is returned, so the engine treats ads as enabled.
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.areAdsDisabled(): Activity is null!");
			return false;
		}		
		// The cast requires the main activity to be a GraffitiBallActivity; any other type throws
		// ClassCastException.
		return ((GraffitiBallActivity)activity).areAdsDisabled();
	}
	
	public static String getChallengeLevel() {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.getChallengeLevel(): Activity is null!");
			// An empty string is returned instead of null when no activity is stored.
			return "";
		}		
		return ((GraffitiBallActivity)activity).getChallengeLevel();
	}
	
	
	public static String getChallengeScore() {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.getChallengeScore(): Activity is null!");
			return "";
		}		
		return ((GraffitiBallActivity)activity).getChallengeScore();
	}
	
	
	
	
	/**
	 * Email contents collected before sending
	 */
	private static class EmailData {		 
		public EmailData() {}
		
		/**
		 * Level name and score default to empty, so sendEmail adds no challenge link unless both
		 * are set through the String overload of setEmailProperty.
		 */
		public String m_levelName = "";
		public String m_levelScore = "";
		
		public String m_subject = "";
		/**
		 * The body may hold the {$LOCAL_URL} token, which sendEmail replaces with the challenge
		 * link when one exists.
		 */
		public String m_bodyFormat = "";
		/**
		 * Raw bytes that sendEmail writes to a temporary file and attaches by URI.
		 */
		public byte[] m_attachment = null;
	}
	
	/**
	 * Each prepareEmail replaces this instance, and sendEmail never clears it, so calling
	 * sendEmail again resends the last prepared data.
	 */
	private static EmailData m_email = null;
	
	/**
	 * String.replace swaps every occurrence of each token: with application_name "Ball", "Play
	 * {PRODUCT} now {PRODUCT}" becomes "Play Ball now Ball". Each queried registry value must be
	 * non-null, because replace throws NullPointerException on a null replacement.
	 */
	private static String processSocialString(String p_base) {
		String baseString = p_base;
		
		// Replace tokens as needed
		BFSThirdPartyRegistry thirdParty = BFSThirdPartyRegistry.getInstance();
		baseString = baseString.replace("{PRODUCT}", thirdParty.query("platform.value", "application_name"));
		baseString = baseString.replace("{PLATFORM}", thirdParty.query("platform.value", "application_type"));
		
		GraffitiBallApplication app = (GraffitiBallApplication)BFSRuntimeStore.getMainApplicationInstance();
		// The application is cast to GraffitiBallApplication; the storefront parameter picks which
		// registered store URL fills {URL}.
		if (app.checkBuildConfigurationParameter("target-storefront", "amazon")) {
			baseString = baseString.replace("{URL}", thirdParty.query("platform.value", "application_url_amazon"));
		} else {
			baseString = baseString.replace("{URL}", thirdParty.query("platform.value", "application_url_google"));
		}
		
		return baseString;
	}
	
	public static void prepareEmail() {
		m_email = new EmailData();
	}

	
	/**
	 * Subject and body arrive as UTF-32LE bytes, are decoded, and then have their tokens filled.
	 * The attachment is kept as raw bytes, and unknown property names are ignored.
	 */
	public static void setEmailProperty(String p_property, byte[] p_data) {
		if (m_email == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.setEmailProperty(): Email not prepared");
		} else {
			if ("subject".equals(p_property)) {
				m_email.m_subject = processSocialString(BFSStringUtilities.stringFromUTF32LEBytes(p_data));
				
			} else if ("body".equals(p_property)) {
				m_email.m_bodyFormat = processSocialString(BFSStringUtilities.stringFromUTF32LEBytes(p_data));
				
			} else if ("attachment".equals(p_property)) {
				m_email.m_attachment = p_data;
				
			}
		}
	}
	
	/**
	 * This overload handles only the challenge fields, so a name such as "subject" passed as a
	 * String is ignored, just as "level_name" would be in the byte overload.
	 */
	public static void setEmailProperty(String p_property, String p_data) {
		if (m_email == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.setEmailProperty(): Email not prepared");
		} else {
			if ("level_name".equals(p_property)) {
				m_email.m_levelName = p_data;
				
			} else if ("level_score".equals(p_property)) {
				m_email.m_levelScore = p_data;
				
			}
		}
	}
		
	public static void sendEmail() {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("graffitiball", "BridgeDelegate.sendEmail(): Activity is null!");
			return;
		}
		
		// The email addon is found by name; if the activity has none, sendEmail does nothing and
		// logs nothing.
		final BFSEmailActivityAddon addon = (BFSEmailActivityAddon)activity.getAddonByName("BFSEmailApplicationAddon");
		if (addon == null) {
			
			
		} else {
			
			if (m_email == null) {
				BFSDebug.e("graffitiball", "BridgeDelegate.sendEmail(): Email data not prepared");
			} else {
				
				// Create temp saving location
				Uri storagePath = null;
				{
					FileOutputStream os = null;
					try {
			            
						// The name uses whole seconds: 1700000123456 ms / 1000 gives prefix
						// "screenshot_1700000123". createTempFile then adds its own unique part
						// and puts the file in the default temp directory.
						File file = File.createTempFile("screenshot_" + (int)(System.currentTimeMillis()/1000), ".jpg");
						
						os = new FileOutputStream(file);
						// A null attachment makes write throw; the catch then leaves storagePath
						// null, and the email is sent with a null attachment URI.
						os.write(m_email.m_attachment);
						os.flush();
						
						storagePath = Uri.fromFile(file);						
					} catch (Exception ex) {
						// Any failure while creating or writing the file is logged and ignored, so
						// the email still goes out, just without an attachment.
						BFSDebug.e("graffitiball", "BridgeDelegate.sendEmail()");
					} finally {
						// Close out the stream
						if (os != null) {
			         		 // Closing happens in finally so the stream is released on both paths;
			         		 // a failure while closing is swallowed.
			         		 try {
			                     os.close();
			                 } catch (Exception ex) {
			                	 // Ignore
			                 }
			            }
					}
				}
				
				// Evaluate if we have a challenge
				String bodyString = null;
				if (m_email.m_levelName != null &&
					m_email.m_levelName.length() > 0 &&
					m_email.m_levelScore != null &&
					m_email.m_levelScore.length() > 0) {
					
					String urlString = String.format("bfgbchallenge://challenge?level=%s&score=%s", 
							URLEncoder.encode(m_email.m_levelName), 
							m_email.m_levelScore);		
					
					// Every {$LOCAL_URL} in the body is replaced. Without a challenge the body is
					// used as it stands, token included.
					bodyString = m_email.m_bodyFormat.replace("{$LOCAL_URL}", urlString);
				}
				
				// Construct a new email data block
				final BFSEmailActivityAddon.Email email = new BFSEmailActivityAddon.Email();
				email.setHTMLBody(bodyString != null ? bodyString : m_email.m_bodyFormat);
				email.setSubject(m_email.m_subject);
				email.setAttachmentURI(storagePath);
				
				
				// Sending the email has to happen from the main thread
				runOnMainThread(new Runnable() {					
					@Override
					public void run() {
						addon.sendEmail(email);
					}
				});
			}
		}	

	}

}
