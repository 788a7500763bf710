package com.alvalix.esim.core;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class that stores variables of current application state 
 * Data objects are serialized to file for persistency
 *
 */
public class Data implements Serializable {
	/**
	 * Static, so it is not written with a serialized Data. It must be rebuilt after loading.
	 */
	public static Prefix[] prefixes = new Prefix[9];
	public Color backgroundColor = null;

	public Color gridColor = null;
	public Color infoBack = null;

	public Color negColor = null;
	public Color posColor = null;
	public Color potentialColor = null;
	public Color text = null;

	public Color tickColor = null;
	/**
	 * Serialized as part of Data, so every Charge subclass must be serializable. volatile covers
	 * only the reference.
	 */
	private volatile ArrayList<Charge> Charges = new ArrayList<Charge>();
	public boolean fieldLinesOn = true;
	public boolean gridOn = true;
	public boolean potentialLinesOn = false;
	public boolean ticksOn = true;
	/** the scale factor applied to screen distances */ 
	public double siFactor = 1;
	public double totalPositiveCharge = 0;

	public int MainWinHeight = 650;
	public int chargeScale = 2;
	public int mainWinWidth = 900;
	
	private int numLines = 16;
	public int pLines = 5;
	public int peRes = 2;
	public int prefixIndex = 4;
	public int tickSpacing = 50;
	public double gradMax = 20;
	public double gradMin = 0;
	public long potOffset = 200000;
	public long potspacing = 350000;

	/**
	 * Constructor must set up colors, and array prefixes
	 */
	public Data() {
		setupColors();
		setupPrefixArray();
	}

	/**
	 * Adds a generic charge to the charge storage ArrayList
	 * @param c Charge object
	 */
	public void addCharge(Charge c) {
		Charges.add(c);
	}
	
	/**
	 * Clears all charges, allows for GC to pick up orphan charges
	 */
	public void flushCharges() {
		Charges.clear();
		System.gc();
	}
	/**
	 * Returns Charge at provided Index
	 * @param i Index
	 * @return Charge n
	 */
	public Charge getCharge(int i) {
		return this.Charges.get(i);
	}
	
	/**
	 * Returns array Index of provided charge
	 * @param c Charge object
	 * @return int
	 */
	public int getChargeIndex(Charge c) {
		return this.Charges.indexOf(c);
	}
	
	/**
	 * Returns current length of Charges array
	 * @return int length
	 */
	public int getChargeLength() {
		return this.Charges.size(); // count the size of the arraylist
	}
	
	/**
	 * Returns the current Charges list
	 * @return ArrayList Charges
	 */
	public synchronized ArrayList<Charge> getCharges() {
		// Returns the live list, not a copy. Adding or removing while a caller iterates throws
		// ConcurrentModificationException.
		return Charges;
	}
	
	/**
	 * Returns the user set number of Field Lines to paint around a positive charge
	 * slider value
	 * @return int Field Line Count
	 */
	public int getNumLines() {
		return numLines;
	}
	
	/**
	 * 
	 * @return the human set resolution
	 */
	public int getPeRes() {
		return peRes;
	}
	
	/**
	 * gets the prefix given an exponent; the base prefix is always returned
	 * @param exp
	 * @return Prefix
	 */
	public Prefix getPrefix(int exp){
		// exp is ignored; the base prefix at index 4 is always returned.
		return prefixes[4];
	}
	
	/**
	 * Returns Prefix index used for decimal SI scaling
	 * @return index
	 */
	public int getPrefixIndex(){
		return prefixIndex;
	}
	
	/**
	 * Returns the SI multipler of total charges in Chart View Window
	 * @return double scale
	 */
	public double getScale(){
		// Relies on prefixIndex staying within 0..8, which setPrefix enforces.
		return prefixes[prefixIndex].mult();
	}

	/**
	 * negates a color
	 * @param inCol a color to negate
	 * @return Color a color
	 */
	public Color negate(Color inCol) {
		// Inverts RGB and fixes alpha at 50, so black becomes white at alpha 50 for the grid.
		return new Color(255 - inCol.getRed(), 255 - inCol.getGreen(), 255 - inCol
				.getBlue(), 50);
	}
	
	/**
	 * loops through all charges and rebuilds their generics bounding box
	 * Charge.Shape.getBounds() a Rectangle
	 */
	public void rebuildAllShapes(){
		for (Charge c: Launcher.dat.getCharges()){
			c.reBuildShape();
		}
	}
	
	/**
	 * removes a charge
	 * @param c
	 */
	public void removeCharge(Charge c){
		this.Charges.remove(c);
	}
	
	/**
	 * removes the charge at an Index
	 * @param index
	 */
	public void removeCharge(int index) {
		Charges.remove(index);
	}
	
	/**
	 * Resets main application data
	 */
	public void resetAll() {
		// Leaves the charges and the line count untouched, then recomputes the potential and
		// gradient scales.
		setupColors();
		siFactor = 1.0;
		peRes = 2;
		pLines = 5;
		tickSpacing = 50;
		ticksOn = true;
		prefixIndex = 4;
		gridOn = true;
		updateScales(); 
	}
	
	/**
	 * @param numLines Number of field lines 
	 */
	public void setNumLines(int numLines) {
		this.numLines = numLines;
	}

	/**
	 * @param peRes the Potential resolution in pixels used by equipotential graph
	 */
	public void setPeRes(int peRes) {
		this.peRes = peRes;
	}

	/**
	 * Sets the SI decimal scaling factor based on user set prefix
	 * @param c int to index the prefix
	 */
	public void setPrefix(int c){
		// Clamped to the array bounds: 12 becomes 8 and -3 becomes 0.
		c = Math.max(0, c);
		c = Math.min(8, c);
		prefixIndex = c;
	}
	
	/**
	 * Sets and configures color pallette
	 */
	public void setupColors() {
		tickColor = Color.white;
		potentialColor = new Color(200, 255, 200);// green
		text = new Color(250, 250, 255);
		backgroundColor = Color.black;
		negColor = Color.blue;
		posColor = Color.red;
		gridColor = negate(backgroundColor);
		infoBack = new Color(255,255,255,150);
	}
	
	/**
	 * Configures initial graduated series used for conversions
	 */
	public void setupPrefixArray(){
		// Ordered by ascending exponent. Index 4 holds exponent 0, matching the default
		// prefixIndex.
		Data.prefixes[8] = new Prefix("tera", "T",12);
		Data.prefixes[7] = new Prefix("giga", "G",9);
		Data.prefixes[6] = new Prefix("mega", "M",6);
		Data.prefixes[5] = new Prefix("kilo", "k",3);
		Data.prefixes[4] = new Prefix("none", "", 0);
		Data.prefixes[3] = new Prefix("centi", "c",-2);
		Data.prefixes[2] = new Prefix("milli", "m",-3);
		Data.prefixes[1] = new Prefix("micro", "u",-6);
		Data.prefixes[0] = new Prefix("nano", "n",-9);
	}
	
	/**
	 * Updates scales used for finding range of equipotential lines
	 * Iterates through all charges and saves their maximum potentials
	 * and limits
	 */
	public void updateScales(){
		double maxPotential = -Double.MAX_VALUE, maxField = -Double.MAX_VALUE, tpc = 0;
		for (Charge c: Launcher.dat.getCharges()){
			double n = c.getCharge();
			if (n>0){
				tpc+=n;
			}
			// Samples 6 px right of and below each charge, so that charge's own distance is not
			// zero.
			double[] m = Calc.calcEF((int)c.getX() + 6, (int)c.getY() + 6);
			maxPotential = Math.max(maxPotential, m[0]);
			maxField = Math.max(maxField, m[1]);
		}
		if (maxPotential>0){
			// The cast to long happens before the division. maxPotential 8e6 gives potOffset
			// 1000000 and, with pLines 5, potspacing 200000.
			this.potOffset = (long) maxPotential / 8;
			this.potspacing = potOffset / pLines;
		}
		if (maxField>0){
			// The fraction is dropped: maxField 1e6 gives ln(2e6) of about 14.5, stored as 14.
			this.gradMax = (long) Math.log(maxField * 2);
			this.gradMin = 0;
		}
		this.totalPositiveCharge = tpc;
	}
	
	/**
	 * Copies into a new array, so later list changes do not affect the result.
	 */
	public Charge[] getChargeArray() {
		Charge c[] = new Charge[Charges.size()];
		Charges.toArray(c);
		return c;
	}
	
}
