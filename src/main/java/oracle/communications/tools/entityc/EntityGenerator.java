package oracle.communications.tools.entityc;

/**
 * Writes the Java sources of the entities.
 */
public class EntityGenerator {

	/**
	 * Name of the setter of an attribute or relationship: "port" gives "setPort".
	 *
	 * @param name attribute name, may be null
	 * @return the setter name
	 */
	public static String setterName(String name) {
		return "set" + capitalize(name);
	}

	private static String capitalize(String name) {
		if (name == null || name.length() == 0)
			return name;
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}
}
