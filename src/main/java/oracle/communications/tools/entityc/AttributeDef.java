/*
 * Holds one attribute of an entity. The generator turns its name and javaType into a private field
 * with a getter and setter. An enumerated attribute, such as the admin state, also records its
 * enum type.
 */
package oracle.communications.tools.entityc;

/**
 * An attribute of an entity; enumerated attributes name their enum type too.
 */
public class AttributeDef {

	private String name;
	private String javaType;
	private boolean enumAttr;
	private String enumType;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getJavaType() {
		return javaType;
	}
	public void setJavaType(String javaType) {
		this.javaType = javaType;
	}
	public boolean isEnumAttr() {
		return enumAttr;
	}
	public void setEnumAttr(boolean enumAttr) {
		this.enumAttr = enumAttr;
	}
	public String getEnumType() {
		return enumType;
	}
	public void setEnumType(String enumType) {
		this.enumType = enumType;
	}
}
