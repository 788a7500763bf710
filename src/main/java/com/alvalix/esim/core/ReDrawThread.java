package com.alvalix.esim.core;

import java.util.ConcurrentModificationException;

import javax.swing.SwingUtilities;

/**
 * Renders the main window's field picture off the event thread. An interruption or a change of
 * the charge list during the pass ends it quietly.
 */
public class ReDrawThread extends Thread {

	public void run() {
		try {
			if (Launcher.win.EFPanel.rdtDraw()) {
				Launcher.win.EFPanel.finishDraw();
				Launcher.win.EFPanel.repaint();
			}
		} catch (InterruptedException e) {
			// a newer redraw has taken over, and it restores the status label
			return;
		} catch (ConcurrentModificationException e) {
		}
		// invokeLater, since the event thread may be busy-waiting for this thread to end.
		SwingUtilities.invokeLater(() -> {
			Charge c = Launcher.win.currentCharge;
			Launcher.win.setStatusLabel(c == null ? "Ready" : c.toString());
		});
	}
}
