package com.alvalix.esim.core.logging;

import java.util.logging.Logger;

/**
 * Logger for critical messages. It is not registered with the LogManager, so it writes only to
 * the handlers added to it.
 */
public class SLogger extends Logger {

	public SLogger(String name, String resourceBundleName) {
		super(name, resourceBundleName);
	}
}
