/*
 * Holds one generated method. The DAO always gets it with a public modifier and its body. The
 * interface declares it only when skipInterface is false.
 */
package oracle.communications.tools.entityc;

/**
 * A method written into an entity's implementation and, unless skipInterface is set, declared on
 * its interface.
 */
public class MethodDef {

	private String name;
	/**
	 * A declaration without access modifier or body: the DAO prefixes "public " and the interface
	 * appends ";".
	 */
	private String signature;
	/**
	 * Printed as a single line inside the method braces of the DAO.
	 */
	private String body;
	private String javadoc;
	private boolean skipInterface;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getJavadoc() {
		return javadoc;
	}
	public void setJavadoc(String javadoc) {
		this.javadoc = javadoc;
	}
	public boolean isSkipInterface() {
		return skipInterface;
	}
	public void setSkipInterface(boolean skipInterface) {
		this.skipInterface = skipInterface;
	}
}
