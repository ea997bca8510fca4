/*
 * Starts the FMOD audio device when the activity resumes and stops it when the activity pauses,
 * driven by the engine activity's forwarding to its addons.
 */
package com.eltanix.android.fmod;

import android.app.Activity;

import com.eltanix.android.engine.app.BFSActivityAddon;

import org.fmod.FMODAudioDevice;

/**
 * Runs FMOD's audio device while the activity is resumed.
 */
public class BFSFMODAddon extends BFSActivityAddon {
	private final FMODAudioDevice m_audioDevice = new FMODAudioDevice();

	public BFSFMODAddon(Activity p_activity) {
		super(p_activity, "BFSFMODAddon", AddonType.Audio);
	}

	@Override
	public void onResume() {
		m_audioDevice.start();
	}

	@Override
	public void onPause() {
		m_audioDevice.stop();
	}
}
