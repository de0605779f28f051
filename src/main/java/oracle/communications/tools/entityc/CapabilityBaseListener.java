package oracle.communications.tools.entityc;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Base of the capability listeners, which expand a capability element of an entity into more
 * entities and code. Each listener works on the metadata that it is given.
 */
public abstract class CapabilityBaseListener {

	private MetadataContainer metadata;

	public MetadataContainer getMetadata() {
		return metadata;
	}
	public void setMetadata(MetadataContainer metadata) {
		this.metadata = metadata;
	}

	/**
	 * Process a capability element of an entity; elements of other capabilities are left alone.
	 *
	 * @param def  entity definition
	 * @param root capability element
	 * @throws SemanticError when the capability can't be expanded.
	 */
	public abstract void parseCapability(EntityDef def, Element root) throws SemanticError;

	/**
	 * Reads a flag such as ConfigurationItemEnabled="true"; a missing flag is false.
	 */
	public boolean isTrue(String value) {
		return Boolean.parseBoolean(value);
	}

	/**
	 * Add any necessary imports to plugin type registry
	 */
	public void pluginTypeRegistryImport(PrintWriter writer) {
	}

	/**
	 * Add any necessary attributes to plugin type registry
	 */
	public void pluginTypeRegistryAttribute(PrintWriter writer) {
	}

	/**
	 * Add any necessary statements to the plugin type registry's constructor
	 */
	public void pluginTypeRegistryAttributeInit(PrintWriter writer) {
	}

	/**
	 * Add the methods that the statements of pluginTypeRegistryAttributeInit call
	 */
	public void pluginTypeRegistryAttributeInitMethod(PrintWriter writer, MetadataContainer metadata) {
	}

	/**
	 * Add any necessary additional attribute getter methods to plugin registry
	 */
	public void pluginTypeRegistryAttributeGetterMethod(PrintWriter writer) {
	}

	/**
	 * Add any necessary additional attribute getter methods to plugin Interface
	 */
	public void pluginTypeRegistryAttributeGetterMethodInterface(PrintWriter writer) {
	}

	/**
	 * Add any necessary additional methods to entity implementation for one of its capabilities.
	 */
	public void pluginMethods(EntityGenerator generator, PrintWriter writer, EntityDef entity, String capabilityName, Object capabilityValue) {
	}
}
