package com.alvalix.esim.gui;

import java.awt.geom.Ellipse2D;
import java.io.Serializable;

public class PointChargeShape extends Ellipse2D.Double implements Serializable {
	/**
	 * 
	 * @param x
	 * @param y
	 * @param diameter
	 */
	public PointChargeShape(double x, double y, double diameter) {
		// Width and height both take diameter, so the shape is always a circle; x and y give the
		// top-left corner of its bounding square.
		super(x, y, diameter, diameter);
	}
} // end PointChargeShape
