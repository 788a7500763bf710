package com.alvalix.esim.core;

/**
 * An SI prefix, such as kilo (k) for 10^3.
 */
public class Prefix {
	public String name;
	/** the symbol shown before the unit */
	public String prefix;
	public int exponent;

	public Prefix(String name, String prefix, int exponent) {
		this.name = name;
		this.prefix = prefix;
		this.exponent = exponent;
	}

	/**
	 * @return the multiplier 10^exponent
	 */
	public double mult() {
		return Math.pow(10, exponent);
	}

	public String toString() {
		return name + " (" + prefix + ")";
	}
}
