package com.alvalix.esim.core;

/**
 * Point with the field strength at its location, used for field lines
 */
class CPoint {
	/**
	 * Pixel position of one line point. ef is the field magnitude at that spot and sets the
	 * segment color.
	 */
	int x, y;
	double ef;
	
	public CPoint(int x, int y, double ef) {
		this.x = x;
		this.y = y;
		this.ef = ef;
	}

}
