package com.eltanix.android.legal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the legal information: the third-party products handed in, one a line.
 */
public class BFSBackflipLegalActivity extends Activity {
	@Override
	protected void onCreate(Bundle p_bundle) {
		super.onCreate(p_bundle);

		TextView text = new TextView(this);
		text.setText(TextUtils.join("\n", getIntent().getStringArrayListExtra("__bfs_extra_legal_product_list")));

		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
