/*
 * Starts the program in a separate JVM through LauncherDriver inside a fresh temporary folder,
 * then checks what the driver printed and the files left in that folder. One case starts from a
 * saved state file and expects a log and an updated state. The other passes NOLOG and APPLET and
 * expects neither file.
 */
package com.alvalix.esim.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvalix.esim.core.Data;
import com.alvalix.esim.core.PointCharge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 1 and 18: starting the program, with and without its arguments, and File > Exit. */
public class LauncherTest {

	/**
	 * Gives each test its own empty folder: the driver runs there, and the test looks there for
	 * state.o and Log.0.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs LauncherDriver in the temporary folder; returns what it prints, then its exit code. */
	private String run(String... args) throws Exception {
		return Gui.run(tmp.getRoot(), Map.of(), LauncherDriver.class, args);
	}

	private File file(String name) {
		return new File(tmp.getRoot(), name);
	}

	@Test
	public void startLoadsTheStateLogsAndExitSavesIt() throws Exception {
		// A state with one negative charge is written first so startup has something to load; the
		// driver's "charges 1" line shows it was read.
		Data saved = new Data();
		saved.addCharge(new PointCharge(-0.05, 300, 200));
		try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(file("state.o")))) {
			o.writeObject(saved);
		}
		String out = run();
		assertTrue(out, out.contains("shown true\ntitle Electric Field SIM - 1.0\ncharges 1\nload true\n"));
		// Seeing exit 0 rather than the driver's own 3 shows that File > Exit ended the JVM itself
		// and never returned.
		assertTrue(out, out.endsWith("exit 0"));
		String log = Files.readString(file("Log.0").toPath());
		assertTrue(log, log.contains("E-Field Starting...") && log.contains("Standard Shutdown"));
		try (ObjectInputStream i = new ObjectInputStream(new FileInputStream(file("state.o")))) {
			Data d = (Data) i.readObject();
			// The one loaded charge plus the one the driver adds gives 2, so the file was
			// rewritten on exit with the loaded charge still first.
			assertEquals(2, d.getChargeLength());
			assertEquals(-0.05, d.getCharge(0).getCharge(), 0);
		}
	}

	@Test
	public void appletModeSavesNothingAndExitOnlyDisposes() throws Exception {
		String out = run("NOLOG", "APPLET");
		assertTrue(out, out.contains("title Electric Field SIM - 1.0 - APPLET\ncharges 0\nload false\n"));
		// In this mode Exit returns: the window is disposed, dat is cleared to null, and the
		// driver's exit code 3 is the one reported.
		assertTrue(out, out.endsWith("disposed true dat null\nexit 3"));
		assertFalse(file("state.o").exists());
		assertFalse(file("Log.0").exists());
	}
}
