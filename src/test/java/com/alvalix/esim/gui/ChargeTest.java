/*
 * Drives the running program through the Gui helpers to check adding, selecting, dragging, editing
 * and removing charges. Results are read back from Launcher.dat, from the main window's list and
 * from its status label. Dialog buttons are pressed with later(), because a click that fails may
 * open a modal message, and that message would block a waiting call on the event thread. waitGone
 * and waitDrawn then hold the test until the dialog has closed or the redraw has finished, and
 * only then does it assert.
 */
package com.alvalix.esim.gui;

import static com.alvalix.esim.gui.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvalix.esim.core.Charge;
import com.alvalix.esim.core.Launcher;
import com.alvalix.esim.core.PointCharge;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2 to 8: adding, selecting, moving, editing and removing charges. */
public class ChargeTest {

	@Before
	public void setUp() throws Exception {
		// The program is launched only once; each call then removes all charges and redraws, so
		// every test sees an empty field drawn with 16 field lines.
		start();
	}

	/** The three fields of a charge dialog: charge, x, y. */
	private static JTextField[] chargeFields(Window w) throws Exception {
		// all() walks the components in the order they were added, which for ChargePanel is
		// charge, then x, then y; the array is read on the event thread.
		return get(() -> all(w, JTextField.class).toArray(new JTextField[0]));
	}

	private static void type(Window w, String q, String x, String y) throws Exception {
		JTextField[] f = chargeFields(w);
		// All three texts are set on the event thread, and the call waits until they are in place.
		edt(() -> {
			f[0].setText(q);
			f[1].setText(x);
			f[2].setText(y);
		});
	}

	@SuppressWarnings("unchecked")
	private static JList<Charge> list() throws Exception {
		// The first JList found under the main window is taken as the charge list.
		return get(() -> find(Launcher.win, JList.class, l -> true));
	}

	@Test
	public void addButtonAddsTheTypedPointChargeAndScales() throws Exception {
		// "Add" here and "Add..." in the next test are two different controls that open the same
		// dialog.
		click("Add");
		AddCharge d = window(AddCharge.class);
		type(d, "0.02", "150", "120");
		// later() is used because a bad entry would open a modal message, and that message would
		// block the event thread.
		later(() -> button(d, "OK").doClick());
		waitGone(d);
		waitDrawn();
		assertEquals(1, Launcher.dat.getChargeLength());
		Charge c = Launcher.dat.getCharge(0);
		assertTrue(c instanceof PointCharge);
		assertEquals(Charge.ChargeType.PointCharge, c.getType());
		assertEquals(0.02, c.getCharge(), 0);
		assertEquals(150, c.getX(), 0);
		assertEquals(120, c.getY(), 0);
		// With a single 0.02 C charge, the positive total is 0.02; the 1e-12 delta allows for
		// floating-point rounding.
		assertEquals(0.02, Launcher.dat.totalPositiveCharge, 1e-12);
		assertEquals(1, list().getModel().getSize());
	}

	@Test
	public void badNumberInAddShowsAMessageAndKeepsTheDialog() throws Exception {
		click("Add...");
		AddCharge d = window(AddCharge.class);
		type(d, "lots", "150", "120");
		later(() -> button(d, "OK").doClick());
		// message() waits for the JOptionPane shown on NumberFormatException, returns its text and
		// closes it with its first option.
		assertTrue(message().startsWith("Error!"));
		// okAction returned before dispose, so the dialog stays up and no charge was added.
		assertTrue(d.isShowing());
		assertEquals(0, Launcher.dat.getChargeLength());
		later(() -> button(d, "Cancel").doClick());
		waitGone(d);
		assertEquals(0, Launcher.dat.getChargeLength());
	}

	/** Presses a key in the charge field of the dialog and waits for the dialog to close. */
	private static void press(AddCharge d, int key) throws Exception {
		JTextField f = chargeFields(d)[0];
		// The key goes to the focused component; ChargePanel put the dialog's key listener on this
		// field.
		edt(() -> f.requestFocusInWindow());
		settle();
		robot.keyPress(key);
		robot.keyRelease(key);
		waitGone(d);
		settle();
	}

	@Test
	public void enterAddsOnceAndEscapeCancels() throws Exception {
		click("Add");
		// Enter confirms the dialog's default values and adds one charge; Escape closes the dialog
		// without adding, so the count stays at 1.
		press(window(AddCharge.class), KeyEvent.VK_ENTER);
		assertEquals(1, Launcher.dat.getChargeLength());
		click("Add");
		press(window(AddCharge.class), KeyEvent.VK_ESCAPE);
		assertEquals(1, Launcher.dat.getChargeLength());
	}

	@Test
	public void rightClickOnEmptyFieldAddsAPointChargeThere() throws Exception {
		// The right button at (200, 180) opens the popup, and the fields show that point as
		// doubles, such as "200.0", because ChargePanel builds the text from getX() and getY().
		mouse(200, 180, InputEvent.BUTTON3_DOWN_MASK);
		click("Add Point Charge");
		AddCharge d = window(AddCharge.class);
		JTextField[] f = chargeFields(d);
		assertEquals("200.0", f[1].getText());
		assertEquals("180.0", f[2].getText());
		later(() -> button(d, "OK").doClick());
		waitGone(d);
		assertEquals(1, Launcher.dat.getChargeLength());
		assertEquals(200, Launcher.dat.getCharge(0).getX(), 0);
	}

	@Test
	public void clickSelectsTheChargeInFieldAndList() throws Exception {
		charge(0.05, 100, 100);
		PointCharge b = charge(-0.05, 300, 200);
		// (305, 195) lies 5 px off b's centre on each axis, inside its circle; b is list row 1
		// because it was added second.
		leftClick(305, 195);
		assertSame(b, Launcher.win.currentCharge);
		assertTrue(b.isSel);
		assertEquals(1, list().getSelectedIndex());
		assertEquals(b.toString(), status().getText());

		// Picking row 0 in the list must move the selection to the first charge and clear b's
		// flag, so the list and the field stay in step.
		edt(() -> {
			try {
				list().setSelectedIndex(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertSame(Launcher.dat.getCharge(0), Launcher.win.currentCharge);
		assertTrue(Launcher.dat.getCharge(0).isSel);
		assertFalse(b.isSel);
	}

	@Test
	public void dragMovesTheCharge() throws Exception {
		PointCharge c = charge(0.05, 100, 100);
		// This click selects the charge, so the press that follows starts a drag on it.
		leftClick(100, 100);
		Point p = onScreen(100, 100);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten steps of (10, 5) px carry the mouse from (100, 100) to (200, 150); the sleeps let
		// each drag event arrive.
		for (int i = 1; i <= 10; i++) {
			robot.mouseMove(p.x + 10 * i, p.y + 5 * i);
			Thread.sleep(30);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		settle();
		waitDrawn();
		assertEquals(200, c.getX(), 0);
		assertEquals(150, c.getY(), 0);
		// isInside tests the circle, which must have moved with the charge and no longer cover the
		// old point.
		assertTrue(c.isInside(200, 150));
		assertFalse(c.isInside(100, 100));
	}

	@Test
	public void editChangesTheChargeAndRejectsBadNumbers() throws Exception {
		PointCharge c = charge(0.05, 100, 100);
		leftClick(100, 100);
		click("Edit");
		EditCharge d = window(EditCharge.class);
		assertEquals("0.05", chargeFields(d)[0].getText());
		type(d, "-0.03", "250", "90");
		// Apply changes the charge but leaves the dialog open; at -0.03 C no positive charge
		// remains, so the total drops to 0.
		edt(() -> button(d, "Apply").doClick());
		assertTrue(d.isShowing());
		assertEquals(-0.03, c.getCharge(), 0);
		assertEquals(250, c.getX(), 0);
		assertEquals(0, Launcher.dat.totalPositiveCharge, 0);

		// A bad charge text stops OK before anything is set, so x stays at 250 although 260 was
		// typed.
		type(d, "x", "260", "90");
		later(() -> button(d, "OK").doClick());
		assertTrue(message().startsWith("Error!"));
		assertTrue(d.isShowing());
		assertEquals(250, c.getX(), 0);

		type(d, "0.04", "260", "90");
		later(() -> button(d, "OK").doClick());
		waitGone(d);
		assertEquals(0.04, c.getCharge(), 0);
		assertEquals(260, c.getX(), 0);
		assertEquals(0.04, Launcher.dat.totalPositiveCharge, 1e-12);

		// "Edit..." reaches the same dialog as "Edit", and Cancel leaves the charge at 0.04.
		click("Edit...");
		EditCharge d2 = window(EditCharge.class);
		type(d2, "0.09", "10", "10");
		later(() -> button(d2, "Cancel").doClick());
		waitGone(d2);
		assertEquals(0.04, c.getCharge(), 0);
	}

	@Test
	public void deleteKeyRemovesExactlyTheSelectedCharge() throws Exception {
		PointCharge a = charge(0.05, 100, 100);
		PointCharge b = charge(0.05, 300, 100);
		charge(0.05, 500, 100);
		leftClick(300, 100);
		assertSame(b, Launcher.win.currentCharge);
		robot.keyPress(KeyEvent.VK_DELETE);
		robot.keyRelease(KeyEvent.VK_DELETE);
		settle();
		waitDrawn();
		// One press removed only b; the selection moves to a, and 0.05 + 0.05 = 0.1 C of positive
		// charge is left.
		assertEquals(2, Launcher.dat.getChargeLength());
		assertEquals(-1, Launcher.dat.getChargeIndex(b));
		assertEquals(2, list().getModel().getSize());
		assertSame(a, Launcher.win.currentCharge);
		assertEquals(0.1, Launcher.dat.totalPositiveCharge, 1e-12);

		// the frame hears the key too, and one press removes one charge there as well
		edt(() -> Launcher.win.dispatchEvent(new KeyEvent(Launcher.win, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
		waitDrawn();
		// The frame's press removes one more, so one of the three is left.
		assertEquals(1, Launcher.dat.getChargeLength());
	}

	@Test
	public void removeAndRemoveAllFromTheMenus() throws Exception {
		charge(0.05, 100, 100);
		PointCharge b = charge(0.05, 300, 100);
		leftClick(300, 100);
		// The first Remove takes the selected b; the second takes the only charge left, after
		// which nothing is selected.
		click("Remove");
		waitDrawn();
		assertEquals(-1, Launcher.dat.getChargeIndex(b));
		assertEquals(1, Launcher.dat.getChargeLength());
		click("Remove");
		waitDrawn();
		assertEquals(0, Launcher.dat.getChargeLength());
		assertNull(Launcher.win.currentCharge);

		charge(0.05, 300, 100);
		click("Remove All");
		assertEquals("Do you want to remove all charges?", message()); // first option: Yes
		waitDrawn();
		assertEquals(0, Launcher.dat.getChargeLength());
		assertEquals(0, list().getModel().getSize());
	}

	@Test
	public void chargesCompareByTheirValue() {
		// Charges are compared by their signed value: 2e-9 is below 3e-9 and above -0.05.
		PointCharge small = new PointCharge(2e-9, 0, 0);
		assertTrue(small.compareTo(new PointCharge(3e-9, 0, 0)) < 0);
		assertTrue(small.compareTo(new PointCharge(-0.05, 0, 0)) > 0);
	}
}
