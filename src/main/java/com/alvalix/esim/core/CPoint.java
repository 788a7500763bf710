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
	
	public CPoint(int i, int j, double efa) {
		x = i;
		y = j;
		ef = efa;
	}

}
