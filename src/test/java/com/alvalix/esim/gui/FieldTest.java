/*
 * Checks what the field panel draws and reports, both by counting pixel colours in the painted
 * picture and by calling Calc directly. count scans the image with a colour predicate; lineColour
 * and potentialColour tell field lines and equipotential lines apart from the grid, the charges
 * and the black background. The tests toggle the Field Lines and Potential Lines boxes, move the
 * density slider and draw potential lines from the right-click menu. They also read the force,
 * potential and distance labels shown under the mouse.
 */
package com.alvalix.esim.gui;

import static com.alvalix.esim.gui.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvalix.esim.core.Background;
import com.alvalix.esim.core.Calc;
import com.alvalix.esim.core.Launcher;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.function.Predicate;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Jobs 9 to 14: field lines, equipotential lines, and the readings under the mouse. */
public class FieldTest {

	@Before
	public void setUp() throws Exception {
		// Each test begins with no charges, field lines on and potential lines off.
		start();
	}

	private static int count(Predicate<Color> p) throws Exception {
		// picture() paints EFPanel into a fresh RGB image on the event thread, so the counts
		// reflect what the panel paints.
		BufferedImage img = picture();
		int n = 0;
		// x runs over the full width and y from row 20 to the bottom; each pixel that matches adds
		// one.
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 20; y < img.getHeight(); y++)
				if (p.test(new Color(img.getRGB(x, y))))
					n++;
		return n;
	}

	/** Colours of the field-line gradient: neither grey like the grid nor a charge's red or blue. */
	private static boolean lineColour(Color c) {
		// For example, (0, 200, 100) counts, grey (128, 128, 128) fails because red equals green,
		// and red (255, 0, 0) fails the green test.
		return c.getGreen() > 60 && c.getRed() != c.getGreen();
	}

	/** The potential line colour (200, 255, 200), faded into the black background. */
	private static boolean potentialColour(Color c) {
		// The line colour faded by a factor a over black gives (200a, 255a, 200a), so red equals
		// blue and red is close to green·200/255; green 128 gives red 100, within 3.
		return c.getGreen() > 20 && c.getRed() == c.getBlue()
				&& Math.abs(c.getRed() - c.getGreen() * 200 / 255) < 3;
	}

	@Test
	public void fieldLinesFollowTheBoxAndTheDensitySlider() throws Exception {
		charge(0.05, 150, 200);
		charge(-0.05, 400, 200);
		int lines = count(FieldTest::lineColour);
		// More than 500 matching pixels is taken as proof that field lines were drawn.
		assertTrue("field lines drawn: " + lines, lines > 500);

		JSlider slider = get(() -> find(Launcher.win, JSlider.class, s -> true));
		// Moving the slider from 16 to 60 must set 60 lines and draw more line pixels than before.
		edt(() -> slider.setValue(60));
		waitDrawn();
		assertEquals(60, Launcher.dat.getNumLines());
		assertTrue(count(FieldTest::lineColour) > lines);

		JCheckBox box = get(() -> find(Launcher.win, JCheckBox.class, b -> b.getText().equals("Field Lines")));
		// Unticking Field Lines must leave no line pixels at all.
		edt(box::doClick);
		waitDrawn();
		assertEquals(0, count(FieldTest::lineColour));
	}

	@Test(timeout = 60000)
	public void fieldLinesOfLikeChargesEndBetweenThem() throws Exception {
		// Two equal positive charges 200 px apart have a zero-field point at x = 400.
		charge(0.05, 300, 300);
		charge(0.05, 500, 300);
		assertTrue(count(FieldTest::lineColour) > 500);
		// the line that starts towards the other charge runs in steps of 5 px from 313 to 403, just
		// past the midpoint at 400, where its next step would turn back
		assertEquals(18, Calc.drawFieldLine(313, 300).size());
		// at the midpoint the field is zero: the line ends at once
		assertEquals(0, Calc.drawFieldLine(400, 300).size());
	}

	@Test
	public void potentialLinesAreDrawnWhenTheBoxIsOn() throws Exception {
		charge(0.05, 200, 200);
		charge(-0.05, 400, 200);
		// Field lines are turned off directly in the data before the redraw, so none of their
		// pixels can be counted.
		Launcher.dat.fieldLinesOn = false;
		edt(() -> Launcher.win.reDraw());
		waitDrawn();
		assertEquals(0, count(FieldTest::potentialColour));
		JCheckBox box = get(() -> find(Launcher.win, JCheckBox.class, b -> b.getText().equals("Potential Lines")));
		edt(box::doClick);
		waitDrawn();
		assertTrue(Launcher.dat.potentialLinesOn);
		// Once the box is ticked, more than 200 pixels of the potential colour must appear.
		assertTrue(count(FieldTest::potentialColour) > 200);
	}

	@Test
	public void drawPotentialThroughAPointThenClear() throws Exception {
		charge(0.05, 200, 200);
		int before = count(FieldTest::potentialColour);
		// The right-click at (300, 250) sets the point that the popup's items use.
		mouse(300, 250, InputEvent.BUTTON3_DOWN_MASK);
		click("Draw Potential");
		waitDrawn();
		// peClicks stores the potential of each drawn line; here it is Calc.totalPE at the clicked
		// point.
		assertEquals(1, Launcher.win.peClicks.size());
		assertEquals(Calc.totalPE(300, 250), Launcher.win.peClicks.get(0), 0);
		assertTrue(count(FieldTest::potentialColour) > before + 100);

		// Clear Screen empties peClicks, so the count falls back to its earlier value, and Redraw
		// Screen does not bring the line back.
		click("Clear Screen");
		waitDrawn();
		assertTrue(Launcher.win.peClicks.isEmpty());
		assertEquals(before, count(FieldTest::potentialColour));
		click("Redraw Screen");
		waitDrawn();
		assertEquals(before, count(FieldTest::potentialColour));
	}

	@Test
	public void drawPotentialAtATypedVoltage() throws Exception {
		charge(0.05, 200, 200);
		mouse(300, 250, InputEvent.BUTTON3_DOWN_MASK);
		click("Draw Potential...");
		DrawPHere d = window(DrawPHere.class);
		JTextField f = get(() -> find(d, JTextField.class, t -> true));
		// The dialog opens holding the potential at the right-clicked point.
		assertEquals(Calc.totalPE(300, 250), Double.parseDouble(f.getText()), 0);

		edt(() -> f.setText("volts"));
		later(() -> button(d, "OK").doClick());
		// A non-number is refused with a message, the dialog stays open and nothing is stored.
		assertTrue(message().startsWith("Error!"));
		assertTrue(d.isShowing());
		assertTrue(Launcher.win.peClicks.isEmpty());

		// one Enter keystroke in the field, its release arriving while the message shows: one message
		later(() -> f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		later(() -> f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		assertTrue(message().startsWith("Error!"));
		settle();
		// After settling, no window may still be showing a JOptionPane.
		for (Window w : Window.getWindows())
			assertFalse("a second message", w.isShowing() && find(w, JOptionPane.class, p -> true) != null);

		// "2e9" parses as a double, so a line at 2e9 V is stored.
		edt(() -> f.setText("2e9"));
		later(() -> button(d, "OK").doClick());
		waitGone(d);
		waitDrawn();
		assertEquals(2e9, Launcher.win.peClicks.get(0), 0);
	}

	@Test
	public void plusMinusTellsAValueWithinTheTolerance() {
		// With a tolerance of 1, a value 0.5 away from 10 passes and one 1.5 away fails.
		assertTrue(Calc.plus_minus(10, 10.5, 1));
		assertFalse(Calc.plus_minus(10, 11.5, 1));
	}

	@SuppressWarnings("deprecation")
	@Test(timeout = 30000)
	public void backgroundThreadStopsWhenAsked() throws Exception {
		Background b = new Background("Background");
		b.start();
		Thread.sleep(200);
		// stopGracefully must leave no interrupt flag on the calling thread, and the thread must
		// end within the 5 s join.
		b.stopGracefully();
		assertFalse("the caller was interrupted", Thread.interrupted());
		b.join(5000);
		assertFalse(b.isAlive());
		// Waits out any redraw still in progress before the next test.
		waitDrawn();
	}

	@Test
	public void mouseMoveShowsForceAnglePotentialAndDistance() throws Exception {
		charge(0.05, 100, 100);
		// The charge at (100, 100) is selected, and (130, 140) lies 30 and 40 px away from it, so
		// the distance label reads 50.0.
		leftClick(100, 100);
		robot.mouseMove(onScreen(130, 140).x, onScreen(130, 140).y);
		settle();
		double[] f = Calc.totalForceAngle(130, 140);
		// The expected texts are built from the same Calc values, cut to 2 places, and the force
		// label must also carry the º sign after the angle.
		String force = Calc.toTruncString(f[0], 2) + " Newtons @ ";
		assertTrue(get(() -> find(Launcher.win, JLabel.class,
				l -> l.getText().startsWith(force) && l.getText().contains("\u00ba"))) != null);
		String pe = Calc.toTruncString(Calc.totalPE(130, 140), 2) + " Volts";
		assertTrue(get(() -> find(Launcher.win, JLabel.class, l -> l.getText().equals(pe))) != null);
		assertTrue(get(() -> find(Launcher.win, JLabel.class,
				l -> l.getText().equals(" Distance: 50.0 m"))) != null);
	}
}
