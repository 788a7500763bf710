package com.alvalix.esim.core;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * The Class Charge.
 */
public abstract class Charge implements Comparable, Serializable {
	
	/** The position and the charge value. */
	private double x, y, charge;

	/**
	 * Stays null until a subclass calls setType. Calc's point-charge-only sums skip any charge
	 * whose type is not PointCharge.
	 */
	private ChargeType type = null;
	public boolean isSel = false;
	protected Shape myShape;

	protected void setType(ChargeType t) {
		type = t;
	}

	public enum ChargeType {
		LineCharge, PointCharge
	}

	public Charge(){}

	/**
	 * Instantiates a new charge.
	 * 
	 * @param x
	 *            The X Coordinate
	 * @param y
	 *            The Y Coordinate
	 * @param charge
	 *            the charge value in Coulombs (C)
	 */
	public Charge(double x, double y, double charge) {
		this.x = x;
		this.y = y;
		this.charge = charge;
	}

	/**
	 * Bounding box testing for deciding if mouse click coordinates lie
	 * within getSize() of the paint position.
	 * 
	 * @param e
	 *            the event generated, containing location of the mouse click
	 *            X/Y Coordinates
	 * @return true if the click was inside, otherwise false.
	 */
	public boolean checkClick(MouseEvent e) {
		// Strict comparisons on both axes: with the default size 20, a click must lie less than 20
		// px from the paint position, so the box is 40 by 40 with its edges excluded.
		double r = getSize();

		double x = e.getX();
		double y = e.getY();
		boolean a = false, b = false;

		if (getPaintX() > (x - r) && (getPaintX() < (x + r))) {
			a = true;
		}
		if (getPaintY() > (y - r) && (getPaintY() < (y + r))) {
			b = true;
		}
		return a && b;
	}

	/**
	 * Compare to a Comparator. Based on the charge value.
	 * 
	 * @param obj
	 *            the obj
	 * @return the int
	 */
	public int compareTo(Object obj) {
		// Negative, zero or positive as this charge is less than, equal to or greater than obj's.
		return Double.compare(this.getCharge(), ((Charge)obj).getCharge());
	}

	/**
	 * Draws the 'selected' shape outline/shadow. Can be overridden and
	 * customized for each Charge type. By default it just paints the charge.
	 * 
	 * @param g
	 *            the g
	 */
	public void drawOutline(Graphics g) {
		paint(g);
	}

	/**
	 * Gets the charge.
	 * 
	 * @return the charge
	 */
	public double getCharge() { // Coulombs
		return charge;
	}

	public String getChargeText() {
		String s = "";
		s += charge / Launcher.dat.getScale();
		s += Launcher.dat.getPrefix(0).prefix + "C";
		return s;
	}

	/**
	 * Both height and length are half of getSize, which is 10 by default.
	 */
	public double getHeight() {
		return getSize() / 2;
	}

	public double getLength() {
		return getSize() / 2;
	}

	/**
	 * Gets the leading X value of any width/width-offset. and should be
	 * overriden for visual 'look' changes for the drawing functionality
	 * 
	 * @return X coordinate on which the drawing should start.
	 */
	public int getPaintX() {
		return (int) getX();
	}

	/**
	 * Gets the leading Y value of any height/height-offset. and should be
	 * overriden for visual 'look' changes for the drawing functionality
	 * 
	 * @return Y coordinate on which the drawing should start.
	 */
	public int getPaintY() {
		return (int) getY();
	}

	/**
	 * Gets the size of the charge, used for click testing.
	 * 
	 * @return the size
	 */
	public double getSize() {
		return 20.0;
	}

	public ChargeType getType() {
		return type;
	}

	/**
	 * Gets the x value.
	 * 
	 * @return the x value
	 */
	public double getX() {
		return x;
	}

	/**
	 * Gets the y value.
	 * 
	 * @return the y value
	 */
	public double getY() {
		return y;
	}

	public abstract boolean isInside(double x, double y);

	public abstract void paint(Graphics g);

	abstract public void reBuildShape();

	/**
	 * Sets the charge. Can be overriden to provide
	 * advanced/different functionality when user enters a charge through the
	 * charge dialog.
	 * 
	 * @param c
	 *            the new charge in C
	 */
	public void setCharge(double c) {
		charge = c;
	}

	/**
	 * Sets the x value, clamped to the range -1600 to 1600.
	 * 
	 * @param x
	 *            the x value
	 */
	public void setX(double x) {
		// Clamped before the shape is rebuilt, e.g. 2000 becomes 1600 and -5000 becomes -1600.
		this.x = Math.min(Math.max(-1600.0, x), 1600.0);
		reBuildShape();
	}

	/**
	 * Sets the y value, clamped to the range -1600 to 1600.
	 * 
	 * @param y
	 *            the new y value
	 */
	public void setY(double y) {
		this.y = Math.min(Math.max(-1600.0, y), 1600.0);
		reBuildShape();
	}

	/**
	 * To short string.
	 * 
	 * @return the string
	 */
	public String toStringShort() {
		// Position is shown divided by siFactor and truncated to int.
		String ch = "(" + getChargeText() + ") at (" + (int)(x/Launcher.dat.siFactor) + ","
				+ (int)(y/Launcher.dat.siFactor) + ")";
		return ch;
	}
}
