package com.alvalix.esim.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This class contains the formulas for the field implementation and provides methods to force
 * vector fields, potential lines, and equipotential lines, as well as functions to format field units
 *
 */
public final class Calc {
	/** 
	 * Coulomb's constant in N m2/C2
	 */
	public static final double k = 8.99e9;
	/**
	 * Step length in pixels for field lines. A unit direction of (0.6, 0.8) moves (int)3.3 = 3 and
	 * (int)4.4 = 4 pixels.
	 */
	public static final double grain = 5.5; // dont change this value
	
	/**
	 * calculates the electric potential at point x,y 
	 * and returns both the scalar potential and the field magnitude
	 * @param x x coordinate in 'Screen Coords' 
	 * @param y y coordinate in 'Screen Coords'
	 * @return double[] first index is scalar Potential, second field
	 */
	public static double[] calcEF(int x, int y) {
		double p, cy, cx;
		p = 0;
		double ey = 0, force = 0, ex = 0;
		double[] ret = new double[2];
		
		// With no charges, both the potential and the field stay 0.
		for (Charge c : Launcher.dat.getCharges()) {
			cx = c.getX();
			cy = c.getY();
			double t = dist(cx, cy, x, y);
			force = cLaw(c.getCharge(), t);
			ey += force * ((cy - y) / t);
			ex += force * ((cx - x) / t);
			p += potential(c.getCharge(), t);
		}
		ret[0] = p;
		ret[1] = Math.sqrt(ex * ex + ey * ey); // x component ex, y component ey
		return ret;
	}
	
	/**
	 * this method calculates the electric force using Coulomb's Law from a distance and a charge
	 * 
	 * @param distance is in screen units, siFactor of them to the meter
	 * @param charge is in Coulombs (C)
	 * 
	 * @return Newtons (N)
	 */
	public static double cLaw(double charge, double distance) {
		// Screen distance is divided by siFactor to get meters. The sign is negated, so a positive
		// charge gives a negative value; multiplied by the point-to-charge direction, the vector
		// then points away from positive charges. For example, q = 1e-9 at 1 m gives -8.99.
		double meters = distance / Launcher.dat.siFactor;
		return k * -charge / (meters * meters);// in Newtons
	}

	/**
	 * Plain Euclidean distance.
	 */
	public static double dist(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}
	/**
	 * Draws a field line using grain as the increment of pixels to be traveled.
	 * The line is stopped when it gets 800 pixels outside the window,
	 * when it is caught in a charge, or where the field vanishes (as between
	 * like charges): there its step is zero or turns straight back. The size of the force is ignored, only its
	 * direction is followed. Each point stores the field strength for coloring.
	 * @param startX Origin x coord
	 * @param startY Origin y coord
	 * @return ArrayList of CPoint's each with its own coordinates
	 */
	public static synchronized ArrayList<CPoint> drawFieldLine(int startX, int startY) {
		
		int x = startX, y = startY;
		// the point before the last step
		int px = x, py = y;
		double[] force;
		int gx = 0;
		int gy = 0;
		double xd = 0, yd = 0;
		ArrayList<CPoint> lineStore = new ArrayList<CPoint>();
		// Stops once the point is more than 800 px outside the window, inside a nonzero charge, or
		// where the field vanishes. The start point itself is never stored, only the position after
		// each step.
		while (checkWindow(x,y)) {
			if (prox(x, y))
				break;
			force = totalForceVector(x, y);
			// Only the direction is kept: dividing by the magnitude gives a unit vector, so every
			// step is grain pixels long before truncation toward zero.
			xd = force[1] / force[0];
			yd = force[2] / force[0];
			gx = (int) (grain * xd);
			gy = (int) (grain * yd);
			// A zero force gives NaN, which the cast makes a zero step.
			if ((gx == 0 && gy == 0) || (x + gx == px && y + gy == py))
				break;
			px = x;
			py = y;
			x += gx;
			y += gy;
			CPoint p = new CPoint(x, y, force[0]);
			lineStore.add(p);
		}
		
		return lineStore;
	}
	
	/**
	 * Draws an array of points representing a field line. Traverses the line and connects
	 * points sequentially with colored segments.
	 * 
	 * @param lines an array of points representing the connected points of a field line
	 * @param g a handle to the Graphics context to draw the lines on to.
	 */
	public static synchronized void drawLines(ArrayList<CPoint> lines, Graphics2D g) {
		// The inner loop consumes every remaining point, so the outer loop runs once. A list with
		// fewer than two points draws nothing.
		ListIterator<CPoint> i = lines.listIterator();
		while (i.hasNext()) {
			CPoint last = i.next();

			while (i.hasNext()) {
				CPoint p = i.next();
				// Color follows the natural log of the field magnitude. With gradMin 0 and gradMax
				// 20, ef = e^10 sits halfway. ef = 0 gives -Infinity, which maps to blue.
				g.setColor(valuGrad(Launcher.dat.gradMin, Launcher.dat.gradMax, Math
						.log(Math.abs(p.ef))));
				g.drawLine(last.x, last.y, p.x, p.y);
				last = p;
			}
		}
	}
	
	/**
	 * Draws a potential line for the field in the potential color.
	 * The opacity of the square depends on the deviation from 
	 * the given potential. At 0 deviation the square is drawn fully opaque
	 * 
	 * @param volts the potential in Volts (V)
	 * @param g the graphics context
	 */
	public static void drawPELine(double volts, Graphics2D g) {
		int width = Launcher.win.getEFWidth();
		int height = Launcher.win.getEFHeight();
		int res = Launcher.dat.getPeRes();
		g.setColor(Launcher.dat.potentialColor);
		final double A = 5e7;
		
		// Samples every peRes pixels and fills a peRes square wherever the potential lies within
		// the tolerance t of volts.
		for (int i = 0; i < width; i = i + res) {
			for (int j = 0; j < height; j = j + res) {
				double p[] = calcEF(i, j);
				double Aerror = Math.abs(p[0] - volts);
				// t is about 2 * (E - 50). E = 1050 gives a band of roughly 2000 V. Where E is 50
				// or less, t is not positive and nothing is drawn.
				double t = A * ((p[1] - 50) / 4.999995e7) * 1.999999;
				
				if (Aerror < t) {
					// Aerror is always at least 0 and below t here, so this never returns null.
					// Alpha is 255 at zero deviation and approaches 0 at t.
					Color c = valuGradBW(0, t, Aerror);
					g.setColor(c);
					g.fillRect(i, j, res, res);
				}
			}
		}
	}
	
	public static Prefix findPrefix(double n) {
		// The int cast truncates toward zero, so 0.005 gives -2 rather than -3. Data.getPrefix
		// ignores the exponent and always returns prefixes[4].
		int p = (int) Math.log10(Math.abs(n));
		// log 10 (1000) = 3 and log10 of (1.0e-4) = -4
		return Launcher.dat.getPrefix(p);
	}
	
	public static boolean plus_minus(double a, double p, double ti) {
		if (!(a + ti > p))
			return false;
		if (!(a - ti < p)) {
			return false;
		}
		return true;
	}
	
	public static double potential(double charge, double distance) {
		// Unlike cLaw, the sign follows the charge. q = 1e-9 at 1 m gives 8.99 V.
		return k * charge / (distance / Launcher.dat.siFactor);
	}
	
	/**
	 * Magnitude of the summed vector from all charges, whatever their type.
	 */
	public static double totalForce(int x, int y) {
		double iy = 0, ix = 0;
		for (Charge c : Launcher.dat.getCharges()) {
			double a, b;
			a = c.getX();
			b = c.getY();
			double t = (dist(a, b, x, y));
			double n = cLaw(c.getCharge(), t);
			iy += n * ((b - y) / t);
			ix += n * ((a - x) / t);
		}
		return Math.sqrt(ix * ix + iy * iy);
	}
	
	/**
	 * Returns {magnitude, x, y}. Only PointCharge types contribute, so without them all three
	 * values are 0.
	 */
	public static double[] totalForceVector(int x, int y) {
		double[] ret = new double[3];
		double iy = 0, ix = 0;
		
		for (Charge c : Launcher.dat.getCharges()) {
			double a, b;
			a = c.getX();
			b = c.getY();
			double t = (dist(a, b, x, y));
			double n = cLaw(c.getCharge(), t);
			
			if (c.getType() == Charge.ChargeType.PointCharge) {
				iy += n * ((b - y) / t);
				ix += n * ((a - x) / t);
			}
		}
		ret[0] = Math.sqrt(ix * ix + iy * iy);
		ret[1] = ix;
		ret[2] = iy;
		return ret;
	}
	
	public static double[] totalForceAngle(int x, int y) {
		double iy = 0, ix = 0, ret[] = new double[2];
		for (Charge c : Launcher.dat.getCharges()) {
			double a, b;
			a = c.getX();
			b = c.getY();
			double t = (dist(a, b, x, y));
			double n = cLaw(c.getCharge(), t);
			iy += n * ((b - y) / t);
			ix += n * ((a - x) / t);
		}
		ret[0] = Math.sqrt(ix * ix + iy * iy);
		// atan of x over y measures the angle from the y axis within -90..90 degrees, so opposite
		// directions give the same angle.
		ret[1] = Math.toDegrees(Math.atan(ix / iy));
		return ret;
	}

	/**
	 * calculates the potential on point x,y
	 * @param x X coordinate in 'Screen Coords'
	 * @param y Y coordinate in 'Screen Coords'
	 * @return double of Volts (V)
	 */
	public static double totalPE(int x, int y) {
		double t = 0;
		
		for (Charge c : Launcher.dat.getCharges()) {
			t += potential(c.getCharge(), dist(x, y, c.getX(), c.getY()));
		}
		
		return t;
	}
	
	/**
	 * Formats numbers into nice and to appropriate length and returns them
	 * @param d the double to format
	 * @param p amount of precision
	 * @return String formatted of double, adds prefix
	 */
	public static String toTruncString(double d, int p) {
		Prefix pre = findPrefix(d);
		d = d / pre.mult();
		d = truncate(d, p);
		return d + " " + pre.prefix;
	}
	
	/**
	 * Truncates a double to a variable precision
	 * @param d double passed
	 * @param decs amount of decimal digits desired
	 * @return double formatted to decs amount of decimals
	 */
	public static double truncate(double d, int decs) {
		// Truncates toward zero instead of rounding: truncate(2.789, 2) is 2.78 and
		// truncate(-2.789, 1) is -2.7.
		d = d * Math.pow(10, decs);
		d = (long) d;
		return d / (Math.pow(10, decs));
	}
	/**
	 * Maps a value between min and max onto a blue-green-red color gradient.
	 * 
	 * @param min minimum gradient value
	 * @param max the maximum gradient value, above this point, the pixel is always solid red
	 * @param n displacement from gradient minimum
	 * 
	 * @return Color of the pixel from the RGB intersections
	 */
	public static Color valuGrad(double min, double max, double n) {
		int r = 0, g = 0, b = 0;
		// When max equals min, every n returns here or below, so the division that follows never
		// divides by zero.
		if (n >= max)
			return Color.red;
		if (n < min)
			return Color.blue;
		
		// Blue falls and red rises linearly while green peaks in the middle. Halfway (hFreq 0.5)
		// gives r 127, g 255, b 127.
		double hFreq = (n - min) / (max - min);
	
		// these are based on each other!
		double sat;
		double hue;
		
		hue = (int) (hFreq * 255);
		sat = 255.0 * (1 - hFreq);
		b = (int) sat;
		r = (int) hue;
		
		hue = Math.abs(1 - 2 * hFreq);
		g = (int) (255 * (1 - hue));
		
		return new Color(r, g, b);
	}

	/**
	 * Returns null outside [min, max]. Otherwise alpha drops linearly from 255 at min to 0 at max,
	 * e.g. halfway gives x 127 and alpha 128.
	 */
	public static Color valuGradBW(double min, double max, double n) {
		if (n < min)
			return null;
		if (n > max)
			return null;
		// one hundred percent is 255
		int x = (int) (255 * ((n - min) / (max - min)));
		int r = Launcher.dat.potentialColor.getRed();
		int g = Launcher.dat.potentialColor.getGreen();
		int b = Launcher.dat.potentialColor.getBlue();
		return new Color(r, g, b, 255 - x);
	}

	public static double vectorAngle(int x, int y) {
		// Same from-y-axis convention as totalForceAngle, using point charges only.
		return Math.toDegrees(Math.atan(xForce(x, y) / yForce(x, y)));
	}

	/**
	 * Computes the force on the x axis from ALL charges
	 * @param x x dist
	 * @param y y dist
	 * @return double force in Newtons (N)
	 */
	public static double xForce(int x, int y) {
		// x component of the summed force, counting point charges only.
		double a, b, z = 0;
		for (Charge c : Launcher.dat.getCharges()) {
			a = c.getX();
			b = c.getY();
			double t = dist(x, y, a, b);
			if (c.getType() == Charge.ChargeType.PointCharge)
				z += cLaw(c.getCharge(), t) * ((a - x) / t);
		}
		return z;
	}
	
	/**
	 * Allows an 800 px margin beyond each window edge.
	 */
	private static boolean checkWindow(int px, int py){
		if (px < -800) {
			return false;
		}
		if (px - Launcher.win.getWidth() > 800) {
			return false;
		} 
		if (py < -800) {
			return false;
		}
		if (py - Launcher.win.getHeight() > 800) {
			return false;
		}
		return true;
	}

	/**
	 * Computes the force on the y axis from ALL charges
	 * @param x x distance
	 * @param y y distance
	 * @return double force in Newtons (N)
	 */
	public static double yForce(int x, int y) {
		double a, b, z = 0;
		for (Charge c : Launcher.dat.getCharges()) {
			a = c.getX();
			b = c.getY();
			double t = dist(x, y, a, b);
			if (c.getType() == Charge.ChargeType.PointCharge)
				z += cLaw(c.getCharge(), t) * ((b - y) / t);
		}
		return z;
	}

	/**
	 * Zero-valued charges never stop a field line, so lines pass through them.
	 */
	private static boolean prox(int x, int y) {
		for (Charge c : Launcher.dat.getCharges()) {
			if (c.isInside(x, y)) {
				if (c.getCharge() != 0)
					return true;
			}
			
		}
		return false;
	}
}
