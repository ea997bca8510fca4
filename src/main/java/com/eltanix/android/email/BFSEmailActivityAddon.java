/*
 * Builds an ACTION_SEND intent of type text/html from an Email's subject, HTML body and optional
 * attachment URI, and starts it through a chooser from the addon's activity. A new Email has an
 * empty subject and body and no attachment, so any part left unset goes out empty.
 */
package com.eltanix.android.email;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.eltanix.android.engine.app.BFSActivityAddon;

/**
 * Sends emails through the system's chooser of email apps.
 */
public class BFSEmailActivityAddon extends BFSActivityAddon {
	public static class Email {
		private String m_htmlBody = "";
		private String m_subject = "";
		private Uri m_attachmentURI = null;

		public void setHTMLBody(String p_htmlBody) {
			m_htmlBody = p_htmlBody;
		}

		public void setSubject(String p_subject) {
			m_subject = p_subject;
		}

		public void setAttachmentURI(Uri p_attachmentURI) {
			m_attachmentURI = p_attachmentURI;
		}
	}

	public BFSEmailActivityAddon(Activity p_activity) {
		// getAddonByName must be given this name, not the class name.
		super(p_activity, "BFSEmailApplicationAddon", AddonType.Email);
	}

	public void sendEmail(Email p_email) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT, p_email.m_subject);
		// The body is converted from HTML into styled text, so markup does not reach the mail app
		// as literal tags.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(p_email.m_htmlBody));
		if (p_email.m_attachmentURI != null) {
			intent.putExtra(Intent.EXTRA_STREAM, p_email.m_attachmentURI);
		}
		getActivity().startActivity(Intent.createChooser(intent, null));
	}
}
