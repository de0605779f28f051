/*
 * Runs two phases over one MetadataContainer that every listener shares. read registers every
 * entity before any listener runs, so a listener can look up entities defined later in the file
 * and add new ones. write then walks the same container in insertion order, so entities a listener
 * added get written too. Listeners are called in list order, both for parsing and for every code
 * hook, and all output goes into a single package folder.
 */
package oracle.communications.tools.entityc;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Compiles an entity definitions file into Java sources. It reads every entity, hands each
 * capability element to the capability listeners, then writes the interface and implementation of
 * each declared entity and the plugin type registry.
 */
public class EntityGenerator {

	/**
	 * Every generated type lives in this package. write turns it into the folder path, and
	 * relationship property types are built from it.
	 */
	private static final String ENTITY_PACKAGE = "oracle.communications.inventory.api.entity";

	/**
	 * Shared by the generator, each EntityDef it reads and every listener, so all of them see and
	 * add to the same entities.
	 */
	private MetadataContainer metadata = new MetadataContainer();
	private List<CapabilityBaseListener> listeners = new ArrayList<CapabilityBaseListener>();

	public EntityGenerator() {
		// The consumer listener is the only one registered. It gets the shared metadata here,
		// before read, because parseCapability works on the metadata it was given.
		CapabilityBaseListener consumerListener = new ConsumerCapabilityListener();
		consumerListener.setMetadata(metadata);
		listeners.add(consumerListener);
	}

	/**
	 * Run as EntityGenerator &lt;definitions.xml&gt; &lt;output folder&gt;.
	 */
	public static void main(String[] args) throws Exception {
		// Anything other than exactly two arguments prints the usage and exits with status 1
		// before anything is read.
		if (args.length != 2) {
			System.err.println("Usage: EntityGenerator <definitions.xml> <output folder>");
			System.exit(1);
		}
		EntityGenerator generator = new EntityGenerator();
		generator.read(new File(args[0]));
		generator.write(new File(args[1]));
	}

	/**
	 * Read all entities of a definitions file, then hand their capability elements to the listeners.
	 *
	 * @param definitions definitions file
	 * @throws Exception when the file can't be read or a capability can't be expanded.
	 */
	public void read(File definitions) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(definitions).getDocumentElement();
		// Keeps each entity with its element, in file order, for the second pass.
		Map<EntityDef, Element> read = new LinkedHashMap<EntityDef, Element>();
		for (Element element : children(root)) {
			EntityDef def = new EntityDef();
			def.setMetadata(metadata);
			def.setSchemaType(element.getAttribute("name"));
			// Drops everything up to the first colon: ocim:Port gives Port. With no colon, indexOf
			// gives -1, so the whole name is kept.
			def.setName(def.getSchemaType().substring(def.getSchemaType().indexOf(':') + 1));
			def.setJavaInterface(ENTITY_PACKAGE + "." + def.getName());
			// attribute gives null for a missing base, which makes getSuperclass find no
			// superclass.
			def.setBaseType(attribute(element, "base"));
			def.setVersion(attribute(element, "version"));
			// getAttribute gives an empty string when the attribute is missing, which parses as
			// false.
			def.setSearchable(Boolean.parseBoolean(element.getAttribute("searchable")));
			def.setDeclared(true);
			// A later entity with the same schema type replaces the earlier one in the metadata,
			// yet both stay in read and both have their capabilities parsed.
			metadata.getEntities().put(def.getSchemaType(), def);
			read.put(def, element);
		}
		// Runs only after every entity is registered, so a capability may refer to an entity
		// declared further down the file.
		for (Map.Entry<EntityDef, Element> entity : read.entrySet()) {
			for (Element capability : children(entity.getValue())) {
				for (CapabilityBaseListener listener : listeners) {
					// Every listener sees every capability element of the entity and decides
					// itself whether the element is its own.
					listener.parseCapability(entity.getKey(), capability);
				}
			}
		}
	}

	/**
	 * Write the sources of the declared entities and the plugin type registry.
	 *
	 * @param output output folder
	 * @throws IOException when a source can't be written.
	 */
	public void write(File output) throws IOException {
		// Builds the package folder from the dotted name, for example
		// output/oracle/communications/inventory/api/entity.
		File folder = new File(output, ENTITY_PACKAGE.replace('.', File.separatorChar));
		folder.mkdirs();
		for (EntityDef entity : metadata.getEntities().values()) {
			// Entities a listener registered only as references are skipped, so no interface or
			// DAO is written for them.
			if (entity.isDeclared()) {
				writeInterface(folder, entity);
				writeImplementation(folder, entity);
			}
		}
		// The interface gets no imports; its body holds only the getter declarations the listeners
		// contribute.
		try (PrintWriter writer = open(folder, "PluginTypeRegistry", List.of())) {
			writer.println();
			writer.println("public interface PluginTypeRegistry {");
			for (CapabilityBaseListener listener : listeners) {
				listener.pluginTypeRegistryAttributeGetterMethodInterface(writer);
			}
			writer.println("}");
		}
		// java.util.Map is imported first. The listeners' imports follow it, because open has
		// already written its imports before returning the writer.
		try (PrintWriter writer = open(folder, "PluginTypeRegistryImpl", List.of("java.util.Map"))) {
			for (CapabilityBaseListener listener : listeners) {
				listener.pluginTypeRegistryImport(writer);
			}
			writer.println();
			writer.println("public class PluginTypeRegistryImpl implements PluginTypeRegistry {");
			for (CapabilityBaseListener listener : listeners) {
				listener.pluginTypeRegistryAttribute(writer);
			}
			writer.println();
			writer.println("    public PluginTypeRegistryImpl() {");
			// Each listener adds constructor statements, which call the methods written after the
			// constructor.
			for (CapabilityBaseListener listener : listeners) {
				listener.pluginTypeRegistryAttributeInit(writer);
			}
			writer.println("    }");
			// For each listener in turn, its init methods and then its getters, each preceded by a
			// blank line.
			for (CapabilityBaseListener listener : listeners) {
				writer.println();
				listener.pluginTypeRegistryAttributeInitMethod(writer, metadata);
				writer.println();
				listener.pluginTypeRegistryAttributeGetterMethod(writer);
			}
			writer.println("}");
		}
	}

	private void writeInterface(File folder, EntityDef entity) throws IOException {
		try (PrintWriter writer = open(folder, entity.getName(), entity.getImports())) {
			// Null when the entity has no base type or the base is not in the metadata.
			EntityDef base = entity.getSuperclass();
			List<String> supertypes = new ArrayList<String>();
			if (base != null)
				supertypes.add(base.getJavaInterface());
			// The base interface comes first in the extends list, then the entity's own
			// superinterfaces. For example, GigabitPort with base ocim:Port extends the Port
			// interface.
			supertypes.addAll(entity.getSuperinterfaces());
			writer.println();
			writer.println("public interface " + entity.getName() + (supertypes.isEmpty() ? "" : " extends " + String.join(", ", supertypes)) + " {");
			for (Map.Entry<String, String> property : properties(entity).entrySet()) {
				writer.println("    " + getter(property) + ";");
				writer.println("    " + setter(property) + ";");
			}
			for (MethodDef method : entity.getMethods()) {
				// Methods flagged skipInterface appear only in the implementation.
				if (!method.isSkipInterface()) {
					writeJavadoc(writer, method);
					writer.println("    " + method.getSignature() + ";");
				}
			}
			writer.println("}");
		}
	}

	private void writeImplementation(File folder, EntityDef entity) throws IOException {
		try (PrintWriter writer = open(folder, entity.getName() + "DAO", entity.getImports())) {
			EntityDef base = entity.getSuperclass();
			writer.println();
			// The DAO extends the base's DAO by its short name, for example GigabitPortDAO extends
			// PortDAO. Both live in the same package.
			writer.println("public class " + entity.getName() + "DAO" + (base == null ? "" : " extends " + base.getName() + "DAO") + " implements " + entity.getName() + " {");
			for (Map.Entry<String, String> property : properties(entity).entrySet()) {
				writer.println();
				writer.println("    private " + property.getValue() + " " + property.getKey() + ";");
				writer.println("    public " + getter(property) + " {");
				writer.println("        return " + property.getKey() + ";");
				writer.println("    }");
				writer.println("    public " + setter(property) + " {");
				writer.println("        this." + property.getKey() + " = " + property.getKey() + ";");
				writer.println("    }");
			}
			// Every method goes in here, including those left off the interface; the body string
			// is emitted as a single line.
			for (MethodDef method : entity.getMethods()) {
				writeJavadoc(writer, method);
				writer.println("    public " + method.getSignature() + " {");
				writer.println("        " + method.getBody());
				writer.println("    }");
			}
			// Offers each capability, in insertion order, to every listener; each listener writes
			// methods only for the capabilities it handles.
			for (Map.Entry<String, Object> capability : entity.getCapabilities().entrySet()) {
				for (CapabilityBaseListener listener : listeners) {
					listener.pluginMethods(this, writer, entity, capability.getKey(), capability.getValue());
				}
			}
			writer.println("}");
		}
	}

	/**
	 * The attributes and relationships of an entity by name, each with its type: a relationship
	 * takes the interface of the entity that its schema type names.
	 */
	private Map<String, String> properties(EntityDef entity) {
		// Insertion order puts attributes first, then relationships. A relationship reusing an
		// attribute's name replaces its type but keeps the attribute's place.
		Map<String, String> properties = new LinkedHashMap<String, String>();
		for (AttributeDef attribute : entity.getAttributes()) {
			properties.put(attribute.getName(), attribute.getJavaType());
		}
		for (RelationshipDef relationship : entity.getRelationships()) {
			// The type is built from the target entity's short name. For example,
			// currentAssignment to ocim:PortAssignment gives
			// oracle.communications.inventory.api.entity.PortAssignment.
			properties.put(relationship.getName(), ENTITY_PACKAGE + "." + metadata.getEntity(relationship.getSchemaType()).getName());
		}
		return properties;
	}

	private static void writeJavadoc(PrintWriter writer, MethodDef method) {
		// A blank line separates members whether or not a Javadoc is present; a Javadoc is written
		// on a single line.
		writer.println();
		if (method.getJavadoc() != null)
			writer.println("    /** " + method.getJavadoc() + " */");
	}

	private static String getter(Map.Entry<String, String> property) {
		// Property port of type X gives "X getPort()".
		return property.getValue() + " get" + capitalize(property.getKey()) + "()";
	}

	private static String setter(Map.Entry<String, String> property) {
		// Reuses the property name as the parameter name, as in "void setPort(X port)".
		return "void " + setterName(property.getKey()) + "(" + property.getValue() + " " + property.getKey() + ")";
	}

	private static PrintWriter open(File folder, String name, Collection<String> imports) throws IOException {
		// Creates or overwrites name.java in UTF-8. It then writes the package line and, only when
		// there are imports, a blank line before them. The caller writes the rest and closes the
		// writer through try-with-resources.
		PrintWriter writer = new PrintWriter(new File(folder, name + ".java"), "UTF-8");
		writer.println("package " + ENTITY_PACKAGE + ";");
		if (!imports.isEmpty())
			writer.println();
		for (String type : imports) {
			writer.println("import " + type + ";");
		}
		return writer;
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Skips text, comment and other non-element nodes, such as the whitespace between
			// elements.
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				children.add((Element) nodes.item(i));
		}
		return children;
	}

	private static String attribute(Element element, String name) {
		// Tells a missing attribute (null) apart from an empty one (empty string), which
		// getAttribute alone does not.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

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
		// Null and empty names come back unchanged; otherwise only the first character is
		// upper-cased.
		if (name == null || name.length() == 0)
			return name;
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}
}
