/*
 * On creation, stores the application, the main looper's thread and a handler on that looper in
 * the runtime store. It then loads build.properties from the assets into the Properties object
 * that the two getters read. A missing or unreadable file is only logged and leaves the parameters
 * empty, so lookups return null and checks return false.
 */
package com.eltanix.android.engine.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.eltanix.android.debug.BFSDebug;

import java.io.InputStream;
import java.util.Properties;

/**
 * Fills the runtime store and reads the build's parameters from the asset build.properties.
 */
public class BFSEngineApplication extends Application {
	private final Properties m_buildConfiguration = new Properties();

	@Override
	public void onCreate() {
		super.onCreate();

		BFSRuntimeStore.setMainApplicationInstance(this);
		BFSRuntimeStore.setMainThreadInstance(Looper.getMainLooper().getThread());
		BFSRuntimeStore.setMainHandlerInstance(new Handler(Looper.getMainLooper()));

		try {
			InputStream is = getAssets().open("build.properties");
			m_buildConfiguration.load(is);
			is.close();
		} catch (Exception ex) {
			BFSDebug.e("engine", "BFSEngineApplication: Unable to read build.properties");
		}
	}

	public String getBuildConfigurationParameter(String p_name) {
		return m_buildConfiguration.getProperty(p_name);
	}

	public boolean checkBuildConfigurationParameter(String p_name, String p_value) {
		// equals is called on p_value, so a missing parameter's null simply compares unequal.
		return p_value.equals(getBuildConfigurationParameter(p_name));
	}
}
