package oracle.communications.tools.entityc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the compiler's settings, poms.properties, from the classpath.
 */
public class ConfigurationGenerator {

	private static final String POMS_PROPERTIES = "poms.properties";

	/**
	 * Load poms.properties from the classpath.
	 *
	 * @return the settings
	 * @throws SemanticError when the file is missing or can't be read.
	 */
	public static Properties loadProperties() throws SemanticError {
		InputStream in = ConfigurationGenerator.class.getClassLoader().getResourceAsStream(POMS_PROPERTIES);
		if (in == null)
			throw new SemanticError(POMS_PROPERTIES + " not found on the classpath");
		try (in) {
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		} catch (IOException e) {
			throw new SemanticError(POMS_PROPERTIES + " can't be read: " + e.getMessage());
		}
	}
}
