/*
 * Repaints the main window through Launcher.win.reDraw at most once every 3000 ms, until
 * stopGracefully sets the stop flag. While the static pause flag, shared by every instance, is
 * set, it checks again every 2000 ms.
 */
package com.alvalix.esim.core;

import com.alvalix.esim.core.logging.ILogger;

/**
 * Background repaint thread, not for use yet.
 */
@Deprecated
public class Background extends Thread {
	public ILogger bLog = null;
	public volatile boolean paintOnce = false;
	public volatile int timeInt = 1500; // 1.5 Seconds
	private volatile boolean stopRequested;
	public static volatile boolean pauseRequested = false;
	
	public long totalT;

	public Background(String threadName) {
		super();
		setName(threadName);
		setPriority(4);
		// Daemon status must be set before start, and lets the JVM exit while this thread runs.
		setDaemon(true);
	}

	public void run() {
		long lastPaint = 0;
		final long WAIT = 3000;

		while (!stopRequested) {
			if (pauseRequested)
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			// Repaints at most once every WAIT ms while unpaused and not stopped.
			while (!pauseRequested && !stopRequested) {
				if (System.currentTimeMillis() - lastPaint > WAIT) {
					Launcher.win.reDraw();
					lastPaint = System.currentTimeMillis();
				}
			}
		}
	}

	public void stopGracefully() {
		stopRequested = true;
		// The interrupt cuts short a pause sleep, so the stop flag is seen sooner.
		interrupt();
	}
}
