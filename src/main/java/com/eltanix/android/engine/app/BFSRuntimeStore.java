package com.eltanix.android.engine.app;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

/**
 * Holds the instances the static entry points of the native bridge reach. The application sets
 * the main thread, handler and application, the activity itself, and the engine's start the engine.
 */
public class BFSRuntimeStore {
	private static Thread m_mainThread = null;
	private static Handler m_mainHandler = null;
	private static BFSEngine m_engine = null;
	private static Activity m_mainActivity = null;
	private static Application m_mainApplication = null;

	public static Thread getMainThreadInstance() {
		return m_mainThread;
	}

	public static void setMainThreadInstance(Thread p_thread) {
		m_mainThread = p_thread;
	}

	public static Handler getMainHandlerInstance() {
		return m_mainHandler;
	}

	public static void setMainHandlerInstance(Handler p_handler) {
		m_mainHandler = p_handler;
	}

	public static BFSEngine getEngineInstance() {
		return m_engine;
	}

	public static void setEngineInstance(BFSEngine p_engine) {
		m_engine = p_engine;
	}

	public static Activity getMainActivityInstance() {
		return m_mainActivity;
	}

	public static void setMainActivityInstance(Activity p_activity) {
		m_mainActivity = p_activity;
	}

	public static Application getMainApplicationInstance() {
		return m_mainApplication;
	}

	public static void setMainApplicationInstance(Application p_application) {
		m_mainApplication = p_application;
	}
}
