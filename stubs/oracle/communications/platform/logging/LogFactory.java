/*
 * Stand-in for the platform's logging library, which can't be had here: hands out a Log over the
 * java.util.logging logger named after the class.
 */
package oracle.communications.platform.logging;

import java.util.logging.Logger;

public class LogFactory {

	public static Log getLog(Class cls) {
		return new Log(Logger.getLogger(cls.getName()));
	}
}
