package oracle.communications.inventory.tools.persistence;

import oracle.communications.tools.entityc.EntityDef;

import org.w3c.dom.Element;

/**
 * Makes entities business-interaction enabled, which versions them.
 */
public class BiCapabilityListener {

	public static final String CAPABILITY_BUSINESS_INTERACTION_ENABLED = "businessInteractionEnabled";
	public static final String CAPABILITY_VERSIONED = "versioned";

	/**
	 * Make an entity business-interaction enabled; its versioning is stored under
	 * CAPABILITY_VERSIONED for the caller to set.
	 *
	 * @param def  entity definition
	 * @param root capability element that asks for it
	 */
	public void parseBusinessInteractionEnabled(EntityDef def, Element root) {
		def.getCapabilities().put(CAPABILITY_BUSINESS_INTERACTION_ENABLED, "true");
		def.getCapabilities().put(CAPABILITY_VERSIONED, new VersionDef());
	}
}
