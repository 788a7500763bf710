package com.alvalix.esim.gui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvalix.esim.core.Launcher;
import com.alvalix.esim.core.PointCharge;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program once, the way Launcher.main joins it, and drives its windows.
 */
public final class Gui {
	public static Robot robot;

	private Gui() {
	}

	/** Starts the program in the working folder without a saved state, then clears it for a test. */
	public static synchronized void start() throws Exception {
		if (Launcher.win == null) {
			new File("state.o").delete();
			Launcher.main(new String[0]);
			robot = new Robot();
			robot.setAutoDelay(20);
		}
		edt(() -> {
			Launcher.win.toFront();
			Launcher.win.removeAll();
			Launcher.win.peClicks.clear();
			Launcher.dat.resetAll();
			Launcher.dat.fieldLinesOn = true;
			Launcher.dat.potentialLinesOn = false;
			Launcher.dat.setNumLines(16);
			Launcher.win.reDraw();
		});
		waitDrawn();
	}

	/** Adds a point charge as the Add dialog does, and redraws. */
	public static PointCharge charge(double q, int x, int y) throws Exception {
		PointCharge c = new PointCharge(q, x, y);
		edt(() -> {
			Launcher.dat.addCharge(c);
			Launcher.dat.updateScales();
			Launcher.win.updateAll();
		});
		waitDrawn();
		return c;
	}

	/** Runs main in a new JVM in dir with env added; returns what it prints, then its exit code. */
	public static String run(File dir, Map<String, String> env, Class<?> main, String... args)
			throws Exception {
		List<String> cmd = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(List.of(args));
		ProcessBuilder b = new ProcessBuilder(cmd).directory(dir).redirectError(ProcessBuilder.Redirect.INHERIT);
		b.environment().putAll(env);
		Process p = b.start();
		assertTrue("the program did not end", p.waitFor(60, TimeUnit.SECONDS));
		return new String(p.getInputStream().readAllBytes()) + "exit " + p.exitValue();
	}

	public static void edt(Runnable r) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeAndWait(r);
	}

	/** For actions that open a modal dialog, which would block invokeAndWait. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static <T> T get(java.util.concurrent.Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		edt(() -> {
			try {
				r.set(c.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return r.get();
	}

	/** Waits for a showing window of the class, such as a dialog that an action opened. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		fail("no " + type.getSimpleName() + " showing");
		return null;
	}

	/** Waits for a JOptionPane, returns its message and closes it with its first option. */
	public static String message() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				JOptionPane p = w.isShowing() ? find(w, JOptionPane.class, c -> true) : null;
				if (p != null) {
					String m = String.valueOf(p.getMessage());
					later(() -> button(p, b -> true).doClick());
					waitGone(w);
					return m;
				}
			}
			Thread.sleep(50);
		}
		fail("no message shown");
		return null;
	}

	public static void waitGone(Window w) throws Exception {
		for (int i = 0; i < 200 && w.isShowing(); i++)
			Thread.sleep(50);
		assertTrue(w + " still showing", !w.isShowing());
		edt(() -> {
		});
	}

	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> p) {
		if (type.isInstance(root) && p.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof Container)
			for (Component c : root instanceof JMenu ? ((JMenu) root).getMenuComponents()
					: ((Container) root).getComponents()) {
				T t = find(c, type, p);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Every component of the type under root, in the order they were added. */
	public static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> l = new ArrayList<>();
		find(root, type, t -> !l.add(t));
		return l;
	}

	public static AbstractButton button(Component root, Predicate<AbstractButton> p) {
		return find(root, AbstractButton.class, p);
	}

	public static AbstractButton button(Component root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Clicks a menu item or button of the main window or a popup, by text, without waiting. */
	public static void click(String text) throws Exception {
		AbstractButton b = get(() -> {
			AbstractButton m = button(Launcher.win.getJMenuBar(), text);
			for (Window w : Window.getWindows())
				if (m == null && w.isShowing())
					m = button(w, text);
			return m;
		});
		later(b::doClick);
	}

	public static JLabel status() {
		return (JLabel) ((BorderLayout) Launcher.win.mainPanel.getLayout())
				.getLayoutComponent(BorderLayout.NORTH);
	}

	/** Waits until the redraw thread has finished its pass. */
	public static void waitDrawn() throws Exception {
		Thread.sleep(50);
		for (int i = 0; i < 600; i++) {
			if (!get(() -> status().getText()).startsWith("Please wait")) {
				edt(() -> {
				});
				return;
			}
			Thread.sleep(50);
		}
		fail("redraw never finished");
	}

	/** The field as it is painted: the drawn picture with the charges on top. */
	public static BufferedImage picture() throws Exception {
		return get(() -> {
			BufferedImage img = new BufferedImage(Launcher.win.getEFWidth(),
					Launcher.win.getEFHeight(), BufferedImage.TYPE_INT_RGB);
			Launcher.win.EFPanel.paint(img.getGraphics());
			return img;
		});
	}

	public static Point onScreen(int x, int y) throws Exception {
		Point p = get(() -> Launcher.win.EFPanel.getLocationOnScreen());
		return new Point(p.x + x, p.y + y);
	}

	/** A real mouse click at the field point (x, y). */
	public static void mouse(int x, int y, int buttons) throws Exception {
		Point p = onScreen(x, y);
		robot.mouseMove(p.x, p.y);
		robot.mousePress(buttons);
		robot.mouseRelease(buttons);
		settle();
	}

	public static void leftClick(int x, int y) throws Exception {
		mouse(x, y, InputEvent.BUTTON1_DOWN_MASK);
	}

	public static void settle() throws Exception {
		robot.waitForIdle();
		Thread.sleep(200);
		edt(() -> {
		});
	}
}
