package com.eltanix.android.graffitiball;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
