package oracle.communications.tools.entityc;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The compiler's model: every entity read or added by a listener, keyed by schema type such as
 * "ocim:Port", and what the listeners share beside the entities.
 */
public class MetadataContainer {

	private Map<String, EntityDef> entities = new LinkedHashMap<String, EntityDef>();
	private Map<String, Object> otherCapabilities = new HashMap<String, Object>();

	public Map<String, EntityDef> getEntities() {
		return entities;
	}
	public EntityDef getEntity(String schemaType) {
		return entities.get(schemaType);
	}
	public Map<String, Object> getOtherCapabilities() {
		return otherCapabilities;
	}
}
