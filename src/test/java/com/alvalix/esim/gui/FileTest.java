package com.alvalix.esim.gui;

import static com.alvalix.esim.gui.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvalix.esim.core.Launcher;
import com.alvalix.esim.gui.printing.PrintDialog;

import java.awt.Button;
import java.awt.Choice;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 16 and 19: saving and loading the state in a chosen folder, and printing. */
public class FileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		start();
	}

	/** Opens the file dialog of a menu item and chooses the file as a user would. */
	private static void choose(String item, File folder, String name) throws Exception {
		click(item);
		LoadSettings d = window(LoadSettings.class);
		assertEquals(System.getProperty("user.dir"), new File(d.getDirectory()).getPath());
		edt(() -> {
			d.setDirectory(folder.getPath());
			d.setFile(name);
			d.setVisible(false);
		});
		waitGone(d);
	}

	@Test
	public void saveAndLoadUseTheChosenFolder() throws Exception {
		charge(0.05, 120, 130);
		charge(-0.02, 300, 130);
		Launcher.dat.siFactor = 4;
		new File("mine.o").delete();
		choose("Save...", tmp.getRoot(), "mine.o");
		assertTrue(new File(tmp.getRoot(), "mine.o").isFile());
		assertFalse(new File("mine.o").exists());

		edt(() -> {
			Launcher.win.removeAll();
			Launcher.dat.siFactor = 1;
		});
		choose("Load...", tmp.getRoot(), "mine.o");
		waitDrawn();
		assertEquals(2, Launcher.dat.getChargeLength());
		assertEquals(-0.02, Launcher.dat.getCharge(1).getCharge(), 0);
		assertEquals(4, Launcher.dat.siFactor, 0);
		assertEquals(0.05, Launcher.dat.totalPositiveCharge, 1e-12);
		// shapes are rebuilt after loading, so the loaded charges can be clicked
		assertTrue(Launcher.dat.getCharge(0).isInside(120, 130));
	}

	@Test
	public void loadReturnsNullForAMissingOrForeignFile() throws Exception {
		assertNull(Launcher.Load(new File(tmp.getRoot(), "none.o").getPath()));
		File text = tmp.newFile("text.o");
		Files.writeString(text.toPath(), "not a saved state");
		assertNull(Launcher.Load(text.getPath()));

		// File > Load of such a file keeps the charges on screen
		charge(0.05, 120, 130);
		choose("Load...", tmp.getRoot(), "text.o");
		waitDrawn();
		assertEquals(1, Launcher.dat.getChargeLength());
	}

	@Test(timeout = 60000)
	public void printSendsThePageToTheChosenPrinter() throws Exception {
		File out = new File(System.getProperty("user.home"), "PDF");
		Set<String> before = written(out);
		click("Print...");
		PrintDialog d = window(PrintDialog.class);
		Choice printers = get(() -> find(d, Choice.class, c -> true));
		Button print = get(() -> find(d, Button.class, b -> b.getLabel().equals("Print")));
		edt(() -> printers.select("PDF"));
		assertEquals("PDF", printers.getSelectedItem());
		edt(() -> d.actionPerformed(new ActionEvent(print, ActionEvent.ACTION_PERFORMED, "Print")));
		waitGone(d);
		// a new file, or one written again: cups-pdf reuses a name when CUPS numbers its jobs anew
		while (before.containsAll(written(out)))
			Thread.sleep(200);
	}

	/** The files in the folder, each with the time it was last written. */
	private static Set<String> written(File folder) {
		File[] files = folder.listFiles();
		return files == null ? Set.of()
				: Arrays.stream(files).map(f -> f.getName() + "@" + f.lastModified()).collect(Collectors.toSet());
	}

	/** Run in its own JVM: presses Print with no printer, then tells whether Cancel still works. */
	public static class NoPrinter {
		public static void main(String[] args) throws Exception {
			Launcher.main(args);
			click("Print...");
			PrintDialog d = window(PrintDialog.class);
			Button print = get(() -> find(d, Button.class, b -> b.getLabel().equals("Print")));
			Button cancel = get(() -> find(d, Button.class, b -> b.getLabel().equals("Cancel")));
			edt(() -> d.actionPerformed(new ActionEvent(print, ActionEvent.ACTION_PERFORMED, "Print")));
			System.out.println("cancel " + get(cancel::isEnabled));
			edt(() -> d.actionPerformed(new ActionEvent(cancel, ActionEvent.ACTION_PERFORMED, "Cancel")));
			waitGone(d);
			System.exit(0);
		}
	}

	@Test
	public void withNoPrinterTheDialogCanStillBeCancelled() throws Exception {
		// CUPS on a port of this machine where none answers: no printer is found
		String out = Gui.run(tmp.getRoot(), Map.of("CUPS_SERVER", "localhost:9"), NoPrinter.class);
		assertTrue(out, out.endsWith("cancel true\nexit 0"));
	}
}
