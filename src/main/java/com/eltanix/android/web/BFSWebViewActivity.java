package com.eltanix.android.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view that loads the page handed in, and the pages it links to.
 */
public class BFSWebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle p_bundle) {
		super.onCreate(p_bundle);

		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("__bfs_extra_web_view_page_url"));
	}
}
