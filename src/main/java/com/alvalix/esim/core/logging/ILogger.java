package com.alvalix.esim.core.logging;

import java.util.logging.Logger;

/**
 * Logger for informational messages. It is not registered with the LogManager, so it writes only
 * to the handlers added to it.
 */
public class ILogger extends Logger {

	public ILogger(String name, String resourceBundleName) {
		super(name, resourceBundleName);
	}
}
