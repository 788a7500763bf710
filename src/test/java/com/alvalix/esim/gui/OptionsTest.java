/*
 * Drives the running program's Options and About windows through Swing and checks the values each
 * action leaves in Launcher.dat. setUp calls start before each test. Values are typed into the
 * dialog's text fields by position. Buttons that bring up another window are pressed with later,
 * and the test then waits for that window with window, message or waitGone.
 */
package com.alvalix.esim.gui;

import static com.alvalix.esim.gui.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvalix.esim.core.Launcher;

import java.awt.Color;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Jobs 15 and 17: Options with its colour choosers, and About. */
public class OptionsTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	/**
	 * The fields in the order OptionsFrame adds them: gradient min, gradient max, potential lines,
	 * offset, spacing, pixels per meter, grid spacing, potential resolution.
	 */
	private static List<JTextField> fields(OptionsFrame o) throws Exception {
		// The indexes used by the tests depend on this list keeping the order above, so a
		// reordered OptionsFrame shifts every index.
		return get(() -> all(o, JTextField.class));
	}

	@Test
	public void okStoresTheSettingsAndABadNumberKeepsTheDialog() throws Exception {
		click("Options...");
		OptionsFrame o = window(OptionsFrame.class);
		List<JTextField> f = fields(o);
		// Index 5 is pixels per meter, which reads 1.0 before any change.
		assertEquals("1.0", f.get(5).getText());
		edt(() -> {
			f.get(5).setText("10");
			f.get(6).setText("25");
			f.get(7).setText("2.5");
			find(o, JCheckBox.class, b -> b.isSelected()).setSelected(false); // grid
		});
		// The click is queued with later so this thread can go on to read the message it brings
		// up. A resolution of 2.5 is refused: the message names the bad value and the dialog stays
		// open.
		later(() -> button(o, "OK").doClick());
		assertTrue(message().contains("2.5"));
		assertTrue(o.isShowing());

		// With a whole number the next OK closes the dialog. Only then are all four edits checked,
		// which shows the fields typed before the refusal were kept.
		edt(() -> f.get(7).setText("3"));
		later(() -> button(o, "OK").doClick());
		waitGone(o);
		assertEquals(10, Launcher.dat.siFactor, 0);
		assertEquals(25, Launcher.dat.tickSpacing);
		assertEquals(3, Launcher.dat.getPeRes());
		assertFalse(Launcher.dat.gridOn);
	}

	@Test
	public void resetAllAndCancel() throws Exception {
		// Non-default values are set first so the reset's effect can be seen.
		Launcher.dat.siFactor = 5;
		Launcher.dat.posColor = Color.green;
		Launcher.dat.gradMax = 20;
		Launcher.dat.potspacing = 350000;
		click("Options...");
		OptionsFrame o = window(OptionsFrame.class);
		edt(() -> button(o, "Reset All Settings").doClick());
		assertEquals(1, Launcher.dat.siFactor, 0);
		assertEquals(Color.red, Launcher.dat.posColor);
		// with no charges there is nothing to scale from, so the scales stay
		assertEquals(20, Launcher.dat.gradMax, 0);
		assertEquals(350000, Launcher.dat.potspacing);
		JTextField perMeter = fields(o).get(5);
		assertEquals("1.0", perMeter.getText());
		// The 7 typed here is dropped by Cancel, so siFactor keeps the 1 that the reset gave it.
		edt(() -> perMeter.setText("7"));
		later(() -> button(o, "Cancel").doClick());
		waitGone(o);
		assertEquals(1, Launcher.dat.siFactor, 0);
	}

	@Test
	public void colourChooserStoresTheColourItWasOpenedFor() throws Exception {
		click("Options...");
		OptionsFrame o = window(OptionsFrame.class);
		String[] names = { "Background", "Positive Charge", "Negtive Charge", "Charge Text",
				"Potential Line" };
		for (int sel = 0; sel < names.length; sel++) {
			String name = names[sel] + " Color Change JButton";
			// Each change button is found by its component name, in the same order as the five
			// colour slots in stored below.
			AbstractButton change = get(() -> button(o, b -> name.equals(b.getName())));
			later(change::doClick);
			ColorChooser c = window(ColorChooser.class);
			// The green part, 20 + sel, differs per slot (21 for Positive Charge, for example), so
			// a chooser that wrote to the wrong field would fail the match.
			Color picked = new Color(10, 20 + sel, 30);
			edt(() -> c.jColorChooser.setColor(picked));
			later(() -> button(c, "OK").doClick());
			waitGone(c);
			Color[] stored = { Launcher.dat.backgroundColor, Launcher.dat.posColor,
					Launcher.dat.negColor, Launcher.dat.text, Launcher.dat.potentialColor };
			assertEquals(names[sel], picked, stored[sel]);
		}
		// This button is found by action command and is checked against the positive colour;
		// Cancel must leave the 10, 21, 30 set in the loop.
		AbstractButton change = get(() -> button(o, b -> "PICKCOLORP".equals(b.getActionCommand())));
		later(change::doClick);
		ColorChooser c = window(ColorChooser.class);
		edt(() -> c.jColorChooser.setColor(Color.yellow));
		later(() -> button(c, "Cancel").doClick());
		waitGone(c);
		assertEquals(new Color(10, 21, 30), Launcher.dat.posColor);
		later(() -> button(o, "Cancel").doClick());
		waitGone(o);
	}

	@Test
	public void aboutShowsTheNameAndVersion() throws Exception {
		click("About...");
		About a = window(About.class);
		// The label is picked out because it contains Launcher.version, and then its whole text is
		// compared.
		JLabel l = get(() -> find(a, JLabel.class, t -> t.getText().contains(Launcher.version)));
		assertEquals("E-Sim, the Electric Field Simulator 1.0", l.getText());
		later(() -> button(a, "OK").doClick());
		waitGone(a);
	}
}
