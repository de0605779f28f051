/*
 * Stand-in for the platform's logging library, which can't be had here: a small replacement that
 * hands each message on to java.util.logging.
 */
package oracle.communications.platform.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

	private final Logger logger;

	Log(Logger logger) {
		this.logger = logger;
	}

	public void error(String message) {
		logger.log(Level.SEVERE, message);
	}

	public void error(String message, Throwable cause) {
		logger.log(Level.SEVERE, message, cause);
	}
}
