package oracle.communications.tools.entityc;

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
}
