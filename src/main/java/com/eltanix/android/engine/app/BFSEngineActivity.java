/*
 * onCreate records the activity in the runtime store, makes a FrameLayout the content and walks
 * the splash images one at a time. Each image is removed after a delay posted on the main handler,
 * and after the last one startEngine creates the BFSEngine renderer and its GLSurfaceView.
 * Subclasses choose the images, the delay, the GL version, the depth buffer and translucency.
 * Addons are kept in registration order, and both lookups return the first match or null. The GL
 * view exists only once the splashes are over, so resume and pause check it for null.
 */
package com.eltanix.android.engine.app;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltanix.android.debug.BFSDebug;

import java.util.ArrayList;

/**
 * Shows the splash screens in turn, then starts the engine in a GL view of the main layout. The
 * activity's resume and pause reach the GL view and every registered addon.
 */
public abstract class BFSEngineActivity extends Activity {
	private final ArrayList<BFSActivityAddon> m_addons = new ArrayList<BFSActivityAddon>();
	private FrameLayout m_mainLayout = null;
	private GLSurfaceView m_glView = null;

	protected abstract int[] getSplashScreenResources();

	protected abstract int getSplashScreenDelayInMillis();

	protected abstract boolean useDepthBuffer();

	protected abstract boolean useOpenGLESv2();

	protected abstract boolean isTranslucent();

	@Override
	protected void onCreate(Bundle p_bundle) {
		super.onCreate(p_bundle);
		BFSRuntimeStore.setMainActivityInstance(this);

		m_mainLayout = new FrameLayout(this);
		setContentView(m_mainLayout);
		showSplashScreen(0);
	}

	private void showSplashScreen(final int p_index) {
		int[] resources = getSplashScreenResources();
		// An empty resource array starts the engine at once; with two images the engine starts
		// after two delays, when the index reaches 2.
		if (p_index >= resources.length) {
			startEngine();
			return;
		}

		final ImageView splash = new ImageView(this);
		splash.setImageResource(resources[p_index]);
		m_mainLayout.addView(splash);

		BFSRuntimeStore.getMainHandlerInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				m_mainLayout.removeView(splash);
				// The next step runs in a later main-thread message rather than nested on the
				// stack, so any number of images keeps the stack flat.
				showSplashScreen(p_index + 1);
			}
		}, getSplashScreenDelayInMillis());
	}

	private void startEngine() {
		BFSEngine engine = new BFSEngine();
		BFSRuntimeStore.setEngineInstance(engine);

		m_glView = new GLSurfaceView(this);
		m_glView.setEGLContextClientVersion(useOpenGLESv2() ? 2 : 1);
		// Requests 8 bits each of red, green, blue and alpha, a 16-bit depth buffer only when
		// useDepthBuffer is true, and no stencil.
		m_glView.setEGLConfigChooser(8, 8, 8, 8, useDepthBuffer() ? 16 : 0, 0);
		if (isTranslucent()) {
			m_glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		m_glView.setRenderer(engine);

		// Below whatever the addons have put into the main layout
		m_mainLayout.addView(m_glView, 0);
	}

	public FrameLayout getMainLayout() {
		return m_mainLayout;
	}

	public void registerAddon(BFSActivityAddon p_addon) {
		m_addons.add(p_addon);
	}

	public BFSActivityAddon getAddonByName(String p_name) {
		for (BFSActivityAddon addon : m_addons) {
			if (addon.getName().equals(p_name)) {
				return addon;
			}
		}
		return null;
	}

	public BFSActivityAddon getFirstAddonWithType(BFSActivityAddon.AddonType p_type) {
		for (BFSActivityAddon addon : m_addons) {
			if (addon.getType() == p_type) {
				return addon;
			}
		}
		return null;
	}

	/**
	 * Called through the bridge once the native game is running.
	 */
	public void onGameReady() {
		BFSDebug.i("engine", "BFSEngineActivity.onGameReady()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null until the splashes have finished, so a resume before then skips the view.
		if (m_glView != null) {
			m_glView.onResume();
		}
		for (BFSActivityAddon addon : m_addons) {
			addon.onResume();
		}
	}

	@Override
	protected void onPause() {
		// Pause reaches the view and the addons before super.onPause, the reverse of resume's
		// order.
		if (m_glView != null) {
			m_glView.onPause();
		}
		for (BFSActivityAddon addon : m_addons) {
			addon.onPause();
		}
		super.onPause();
	}
}
