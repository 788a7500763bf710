package com.alvalix.esim.core.logging;

import java.io.IOException;
import java.util.logging.FileHandler;

/**
 * File handler for the program's logs. With a count above 1 and no %g in the pattern, the files
 * are named pattern.0, pattern.1 and so on.
 */
public class AFileHandler extends FileHandler {

	public AFileHandler(String pattern, int limit, int count, boolean append) throws IOException {
		super(pattern, limit, count, append);
	}
}
