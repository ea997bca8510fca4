package com.eltanix.android.engine.app;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The Java side of the native game in libgame: the GL view's renderer calls and the results of
 * asynchronous requests go to the native side.
 */
public class BFSEngine implements GLSurfaceView.Renderer {
	public void onAsyncCallbackEvent(String p_ident, String p_res0, String p_res1) {
		nativeOnAsyncCallbackEvent(p_ident, p_res0, p_res1);
	}

	@Override
	public void onSurfaceCreated(GL10 p_gl, EGLConfig p_config) {
		nativeOnSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 p_gl, int p_width, int p_height) {
		nativeOnSurfaceChanged(p_width, p_height);
	}

	@Override
	public void onDrawFrame(GL10 p_gl) {
		nativeOnDrawFrame();
	}

	private native void nativeOnAsyncCallbackEvent(String p_ident, String p_res0, String p_res1);

	private native void nativeOnSurfaceCreated();

	private native void nativeOnSurfaceChanged(int p_width, int p_height);

	private native void nativeOnDrawFrame();
}
