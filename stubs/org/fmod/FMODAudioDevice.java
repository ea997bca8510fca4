/*
 * Stand-in for FMOD's Java audio device (FMOD is not served): it only keeps whether it runs.
 */
package org.fmod;

public class FMODAudioDevice {
	private boolean m_running = false;

	public synchronized void start() {
		m_running = true;
	}

	public synchronized void stop() {
		m_running = false;
	}

	public synchronized boolean isRunning() {
		return m_running;
	}
}
