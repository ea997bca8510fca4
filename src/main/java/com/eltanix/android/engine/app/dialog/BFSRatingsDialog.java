/*
 * Builds an alert dialog with yes and no buttons on the main activity taken from the runtime
 * store. Yes opens an ACTION_VIEW intent for the store front's URL prefix followed by the app's
 * package name; no only dismisses the dialog.
 */
package com.eltanix.android.engine.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.eltanix.android.engine.R;
import com.eltanix.android.engine.app.BFSRuntimeStore;

/**
 * Asks the player to rate the game; yes opens the game's page in the storefront's store.
 */
public class BFSRatingsDialog {
	public enum StoreFront {
		Amazon("amzn://apps/android?p="),
		Google("market://details?id=");

		private final String m_pageURL;

		StoreFront(String p_pageURL) {
			m_pageURL = p_pageURL;
		}
	}

	public static void showRateDialog(final StoreFront p_storeFront) {
		// The builder needs this activity as its context, so the activity must have stored itself
		// before this is called.
		final Activity activity = BFSRuntimeStore.getMainActivityInstance();
		new AlertDialog.Builder(activity)
			.setTitle(R.string.rate_title)
			.setMessage(R.string.rate_message)
			.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface p_dialog, int p_which) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(p_storeFront.m_pageURL + activity.getPackageName())));
				}
			})
			.setNegativeButton(R.string.button_no, null)
			.show();
	}
}
