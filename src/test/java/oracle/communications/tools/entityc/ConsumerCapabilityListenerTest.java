/*
 * Checks the consumer capability listener on a Port entity. A consumable element must add
 * parameters, a supertype, a method and a relationship to Port. It must also create the consumer,
 * assignment, reservation, condition and per-consumer assignment entities, plus a consumer-map
 * entry. Each test starts from fresh metadata with Port and Pipe declared, so Service becomes an
 * undeclared reference.
 */
package oracle.communications.tools.entityc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.communications.inventory.tools.persistence.BiCapabilityListener;
import oracle.communications.inventory.tools.persistence.VersionDef;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class ConsumerCapabilityListenerTest {

	private static final String API = "oracle.communications.inventory.api.entity.";
	/**
	 * Two consumers: Pipe carries ConfigurationItemEnabled, so its assignment subtype gets an
	 * extra supertype; Service lacks the flag and is not declared in setUp.
	 */
	private static final String CONSUMABLE = "<consumable prefix=\"Port\" attribute=\"port\" assignmentStateType=\"" + API + "PortState\" initialState=\"UNASSIGNED\">"
			+ "<consumer name=\"ocim:Pipe\" ConfigurationItemEnabled=\"true\"/><consumer name=\"ocim:Service\"/></consumable>";

	private MetadataContainer metadata;
	private ConsumerCapabilityListener listener;
	private EntityDef port;

	@BeforeEach
	void setUp() {
		// New metadata for each test, because the listener adds entities to it.
		metadata = new MetadataContainer();
		listener = new ConsumerCapabilityListener();
		listener.setMetadata(metadata);
		port = entity("Port");
		entity("Pipe");
	}

	/**
	 * Registers a declared entity as the generator's read does: with the ocim: prefix and its
	 * interface in the entity package.
	 */
	private EntityDef entity(String name) {
		EntityDef def = new EntityDef();
		def.setMetadata(metadata);
		def.setName(name);
		def.setSchemaType("ocim:" + name);
		def.setJavaInterface(API + name);
		def.setDeclared(true);
		metadata.getEntities().put(def.getSchemaType(), def);
		return def;
	}

	private static Element element(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	private static AttributeDef adminState(EntityDef def) {
		// get() fails the test when the entity has no adminState attribute.
		return def.getAttributes().stream().filter(a -> "adminState".equals(a.getName())).findFirst().get();
	}

	@Test
	void consumableExpandsIntoConsumerEntities() throws Exception {
		listener.parseCapability(port, element(CONSUMABLE));

		// The element's four attributes land as a map under the capability name consumable.
		assertEquals(Map.of("prefix", "Port", "attribute", "port", "assignmentStateType", API + "PortState", "initialState", "UNASSIGNED"), port.getCapabilities().get("consumable"));
		assertTrue(port.getSuperinterfaces().contains("oracle.communications.inventory.api.entity.common.ConsumableResource"));
		assertEquals("isConsumableEntitySharable", port.getMethods().get(0).getName());
		assertEquals("ocim:PortAssignment", port.getRelationships().get(0).getSchemaType());
		assertEquals("currentAssignment", port.getRelationships().get(0).getName());

		EntityDef consumer = metadata.getEntity("ocim:PortConsumer");
		// The consumer base entity is trackable and carries an admin state of the given state
		// type.
		assertEquals("true", consumer.getCapabilities().get("trackable"));
		assertEquals(API + "PortState", adminState(consumer).getJavaType());
		assertEquals("ocim:PortConsumer", metadata.getEntity("ocim:PortAssignment").getBaseType());
		assertEquals("ocim:PortConsumer", metadata.getEntity("ocim:PortReservation").getBaseType());
		assertEquals("ocim:PortConsumer", metadata.getEntity("ocim:PortCondition").getBaseType());
		EntityDef toPipe = metadata.getEntity("ocim:PortAssignmentToPipe");
		// Each assignment subtype is named after the consumer's short name and extends
		// PortAssignment; only the flagged consumer adds AssignmentConfigurationItem.
		assertEquals("ocim:PortAssignment", toPipe.getBaseType());
		assertTrue(toPipe.getSuperinterfaces().contains("oracle.communications.inventory.api.entity.common.AssignmentConfigurationItem"));
		assertTrue(metadata.getEntity("ocim:PortAssignmentToService").getSuperinterfaces().isEmpty());

		// An unknown consumer becomes a reference with its short name that is not declared.
		EntityDef stub = metadata.getEntity("ocim:Service");
		assertEquals("Service", stub.getName());
		assertFalse(stub.isDeclared());

		// The entry is keyed by the consumable's interface and maps each consumer interface to its
		// assignment subtype interface.
		ConsumerDef entry = listener.getConsumerMap().get(API + "Port");
		assertEquals(API + "PortAssignment", entry.getAssignmentClass());
		assertEquals(Map.of(API + "Pipe", API + "PortAssignmentToPipe", API + "Service", API + "PortAssignmentToService"), entry.getAssignmentMap());
	}

	@Test
	void assignmentSubtypesAreVersionedOnlyFromAnElement() throws Exception {
		Element root = element(CONSUMABLE);
		listener.parseCapability(port, root);
		for (String subtype : new String[] {"ocim:PortAssignmentToPipe", "ocim:PortAssignmentToService"}) {
			// Through parseCapability, each subtype keeps its history and hides its versions.
			VersionDef version = (VersionDef) metadata.getEntity(subtype).getCapabilities().get(BiCapabilityListener.CAPABILITY_VERSIONED);
			assertTrue(version.isHistory());
			assertEquals("HIDE", version.getVisibility());
		}

		// After a direct call with the same consumers, the Pipe subtype in the metadata has no
		// versioned capability, so versioning comes only from the element path.
		listener.enableConsumableCapability(port, "Port", "port", null, null, root.getElementsByTagName("consumer"));
		assertNull(metadata.getEntity("ocim:PortAssignmentToPipe").getCapabilities().get(BiCapabilityListener.CAPABILITY_VERSIONED));
	}

	@Test
	void blankParametersAndOtherElements() throws Exception {
		// A whitespace-only value and empty strings are read as missing parameters.
		listener.parseCapability(port, element("<consumable prefix=\"Port\" attribute=\" \" assignmentStateType=\"\" initialState=\"\"/>"));
		Map<?, ?> params = (Map<?, ?>) port.getCapabilities().get("consumable");
		assertEquals("Port", params.get("prefix"));
		assertNull(params.get("attribute"));
		assertNull(params.get("assignmentStateType"));
		assertNull(params.get("initialState"));
		// With no state type the admin state takes AssignmentState, which getPendingDisconnect compares with.
		assertEquals(API + "AssignmentState", adminState(metadata.getEntity("ocim:PortConsumer")).getJavaType());
		// A consumable without consumer children gives an empty assignment map.
		assertTrue(listener.getConsumerMap().get(API + "Port").getAssignmentMap().isEmpty());

		EntityDef pipe = metadata.getEntity("ocim:Pipe");
		int entities = metadata.getEntities().size();
		// An element of another capability changes nothing: no entity is added and pipe gets no
		// capability.
		listener.parseCapability(pipe, element("<lifeCycleManaged prefix=\"Pipe\"/>"));
		assertEquals(entities, metadata.getEntities().size());
		assertTrue(pipe.getCapabilities().isEmpty());
	}
}
