/*
 * Holds one entity, either read from the definitions or added by a listener. The generator writes
 * code from its name, supertypes, imports, attributes, relationships, methods and capabilities.
 * The entity resolves its base through the shared metadata, so setMetadata must be called before
 * getSuperclass.
 */
package oracle.communications.tools.entityc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An entity of the model. Only declared entities get code; the collections are live, so callers
 * add to them.
 */
public class EntityDef {

	/**
	 * Short name without the prefix, such as Port; the generated interface and its DAO class are
	 * named after it.
	 */
	private String name;
	/**
	 * Prefixed name, such as ocim:Port, under which the entity is keyed in the metadata.
	 */
	private String schemaType;
	private String javaInterface;
	/**
	 * Schema type of the base entity, or null; getSuperclass looks it up in the metadata.
	 */
	private String baseType;
	private String version;
	/**
	 * Only declared entities are written; a reference created for an unknown name stays false and
	 * gets no file.
	 */
	private boolean declared;
	private boolean searchable;
	private String managedBy;
	private String tableName;
	private boolean flatMapping;
	private MetadataContainer metadata;
	/**
	 * Maps each capability name to its value, whose kind depends on the capability: the string
	 * "true", a parameter map or a VersionDef. Insertion order decides the order of the
	 * pluginMethods calls in the DAO.
	 */
	private Map<String, Object> capabilities = new LinkedHashMap<String, Object>();
	/**
	 * Placed after the base interface in the generated extends clause.
	 */
	private List<String> superinterfaces = new ArrayList<String>();
	/**
	 * Written at the head of both the interface and its DAO; the set drops duplicates and keeps
	 * insertion order.
	 */
	private Set<String> imports = new LinkedHashSet<String>();
	private List<MethodDef> methods = new ArrayList<MethodDef>();
	private List<AttributeDef> attributes = new ArrayList<AttributeDef>();
	private List<RelationshipDef> relationships = new ArrayList<RelationshipDef>();

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getBaseType() {
		return baseType;
	}
	public void setBaseType(String baseType) {
		this.baseType = baseType;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public boolean isDeclared() {
		return declared;
	}
	public void setDeclared(boolean declared) {
		this.declared = declared;
	}
	public boolean isSearchable() {
		return searchable;
	}
	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}
	public String getManagedBy() {
		return managedBy;
	}
	public void setManagedBy(String managedBy) {
		this.managedBy = managedBy;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public boolean isFlatMapping() {
		return flatMapping;
	}
	public void setFlatMapping(boolean flatMapping) {
		this.flatMapping = flatMapping;
	}
	public MetadataContainer getMetadata() {
		return metadata;
	}
	public void setMetadata(MetadataContainer metadata) {
		this.metadata = metadata;
	}
	public Map<String, Object> getCapabilities() {
		return capabilities;
	}
	public List<String> getSuperinterfaces() {
		return superinterfaces;
	}
	public Set<String> getImports() {
		return imports;
	}
	public List<MethodDef> getMethods() {
		return methods;
	}
	public List<AttributeDef> getAttributes() {
		return attributes;
	}
	public List<RelationshipDef> getRelationships() {
		return relationships;
	}
	/**
	 * The entity that the base type names in this entity's metadata, or null when it names none.
	 */
	public EntityDef getSuperclass() {
		return metadata.getEntity(baseType);
	}
}
