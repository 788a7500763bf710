package com.alvalix.esim.core.logging;

import java.util.logging.Level;

/**
 * The program's log levels. Lev.INFO, Lev.FINE, Lev.WARNING and Lev.SEVERE are the standard
 * java.util.logging levels.
 */
@SuppressWarnings("serial")
public class Lev extends Level {

	protected Lev(String name, int value) {
		super(name, value);
	}
}
