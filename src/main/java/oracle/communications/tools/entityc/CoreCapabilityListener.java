package oracle.communications.tools.entityc;

/**
 * Sets the core capabilities of an entity, such as "trackable".
 */
public class CoreCapabilityListener {

	/**
	 * Set a core capability on an entity.
	 *
	 * @param def   entity definition
	 * @param name  capability name
	 * @param value capability value
	 */
	public void parseCapability(EntityDef def, String name, String value) {
		def.getCapabilities().put(name, value);
	}
}
