package com.alvalix.esim.core;

import com.alvalix.esim.gui.PointChargeShape;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A charge concentrated in one point, drawn as a circle of diameter getSize() centred on it.
 */
@SuppressWarnings("serial")
public class PointCharge extends Charge {

	/**
	 * @param c the charge value in Coulombs (C)
	 * @param x the X Coordinate
	 * @param y the Y Coordinate
	 */
	public PointCharge(double c, double x, double y) {
		super(x, y, c);
		setType(ChargeType.PointCharge);
		reBuildShape();
	}

	public boolean isInside(double x, double y) {
		return myShape.contains(x, y);
	}

	/**
	 * Fills the circle in the positive or negative colour; a selected charge gets a ring in the
	 * text colour.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(getCharge() < 0 ? Launcher.dat.negColor : Launcher.dat.posColor);
		g2.fill(myShape);
		if (isSel) {
			g2.setColor(Launcher.dat.text);
			g2.draw(myShape);
		}
	}

	public void reBuildShape() {
		double d = getSize();
		myShape = new PointChargeShape(getX() - d / 2, getY() - d / 2, d);
	}

	public String toString() {
		return "Point Charge " + toStringShort();
	}
}
