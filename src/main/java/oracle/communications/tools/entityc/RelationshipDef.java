/*
 * Holds one link from an entity to another. The generator turns it into a property whose type is
 * the target's interface, derived from schemaType through the metadata.
 */
package oracle.communications.tools.entityc;

/**
 * A link from an entity to the entity that its schema type names.
 */
public class RelationshipDef {

	private String name;
	private String collectionType;
	private boolean inverse;
	/**
	 * Prefixed name of the target entity. It must be in the metadata: ocim:PortAssignment gives a
	 * property typed oracle.communications.inventory.api.entity.PortAssignment.
	 */
	private String schemaType;
	private String javaInterface;
	private boolean dependent;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCollectionType() {
		return collectionType;
	}
	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}
	public boolean isInverse() {
		return inverse;
	}
	public void setInverse(boolean inverse) {
		this.inverse = inverse;
	}
	public String getSchemaType() {
		return schemaType;
	}
	public void setSchemaType(String schemaType) {
		this.schemaType = schemaType;
	}
	public String getJavaInterface() {
		return javaInterface;
	}
	public void setJavaInterface(String javaInterface) {
		this.javaInterface = javaInterface;
	}
	public boolean isDependent() {
		return dependent;
	}
	public void setDependent(boolean dependent) {
		this.dependent = dependent;
	}
}
