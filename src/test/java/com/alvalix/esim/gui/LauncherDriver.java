package com.alvalix.esim.gui;

import com.alvalix.esim.core.Launcher;
import com.alvalix.esim.core.PointCharge;

/**
 * Test helper, run in its own JVM by LauncherTest: starts the program with the given arguments,
 * prints what it shows, adds a charge and chooses File > Exit. Exit code 3 means Exit returned.
 */
public class LauncherDriver {
	public static void main(String[] args) throws Exception {
		Launcher.main(args);
		Gui.edt(() -> {
			System.out.println("shown " + Launcher.win.isShowing());
			System.out.println("title " + Launcher.win.getTitle());
			System.out.println("charges " + Launcher.dat.getChargeLength());
			System.out.println("load " + Gui.button(Launcher.win.getJMenuBar(), "Load...").isEnabled());
			Launcher.dat.addCharge(new PointCharge(0.05, 100, 100));
		});
		Gui.click("Exit");
		for (int i = 0; i < 100 && Launcher.win.isDisplayable(); i++)
			Thread.sleep(50);
		System.out.println("disposed " + !Launcher.win.isDisplayable() + " dat " + Launcher.dat);
		System.exit(3);
	}
}
