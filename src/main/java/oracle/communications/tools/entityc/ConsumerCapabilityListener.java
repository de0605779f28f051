/*
 * Turns a "consumable" capability on an entity definition into generated metadata, then prints
 * source for a type registry. From the capability parameters it records them on the entity and
 * adds a sharability method. It then registers consumer, assignment, per-consumer assignment
 * subtypes, reservation and condition entity definitions in the shared metadata, and files a
 * ConsumerDef in a consumer map held in the metadata's other capabilities. The plugin* writer
 * methods read that map back and emit an initConsumerMap method that maps each consumable class,
 * and its subtypes, to a ConsumerData. The BI and LCM listeners are resolved by reflection in the
 * constructor into static fields that every instance shares, so a listener must be constructed
 * before enableConsumableCapability is called.
 */
package oracle.communications.tools.entityc;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import oracle.communications.platform.logging.Log;
import oracle.communications.platform.logging.LogFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class  ConsumerCapabilityListener extends CapabilityBaseListener{

	private static final Log log = LogFactory.getLog(ConsumerCapabilityListener.class);

	/**
	 * Generated schema types are typePrefix + prefix + suffix; for example, prefix Number gives
	 * ocim:NumberConsumer, ocim:NumberAssignment, ocim:NumberReservation and ocim:NumberCondition.
	 */
	private static final String typePrefix = "ocim:";
	private static final String consumerSuffix = "Consumer";
	private static final String assignmentSuffix = "Assignment";
	private static final String reservationSuffix = "Reservation";
	private static final String conditionSuffix = "Condition";
	private static final String assignmentJavaInterface = "oracle.communications.inventory.api.entity.common.Assignment";

	/**
	 * All listener state below is static, so it is shared by every instance and replaced whenever
	 * a new listener is constructed; a null value means the matching reflective lookup did not
	 * succeed.
	 */
	private static Properties pomsProperties = null;
	private static final String CAP_BI_LISTENER_PATH = "cap.bi.listener.path";
	private static final String CAP_LCM_LISTENER_PATH = "cap.lcm.listener.path";

	/**
	 * The BI listener instance, its parseBusinessInteractionEnabled(EntityDef, Element) method,
	 * and its CAPABILITY_VERSIONED field, whose value is used as the capability key of the version
	 * object.
	 */
	private static Object BiListener = null;
	private static Method biInvocationMethod = null;
	private static Field biCapabilityVersionedField = null;

	private static Object LCMListener = null;
	private static Method lcmInvocationMethod = null;

	/**
	 * Scratch holder used first for the BI class and then for the LCM class, so after initialize
	 * it refers to the LCM class, if one loaded.
	 */
	private static Class lstnrClass = null;

	/**
	 * setHistory and setVisibility are looked up with getMethod, so they must be public, and they
	 * are invoked on the version object the BI listener stores.
	 */
	private static Class versionDefClass = null;//for versioning
	private static Method setHistory = null;
	private static Method setVisibility = null;

	public static final String CAPABILITY_CONSUMABLE = "consumable";
	public static final String CONSUMER_MAP = "consumerMap"; //Key for getOtherCapabilities stored in MetaData Object Model
	public static final String PARAMETER_PREFIX = "prefix";
	public static final String PARAMETER_ATTRIBUTE = "attribute";
	public static final String PARAMETER_ASSIGNMENT_STATE_TYPE = "assignmentStateType";
	public static final String PARAMETER_INITIAL_STATE = "initialState";

	/**
	 * Separates the lines of generated method bodies using the platform line separator.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");

	/**
	 * Each construction reloads the properties and re-resolves all listeners, overwriting the
	 * static state for every instance.
	 */
	public ConsumerCapabilityListener() {
		initialize();
	}

	/** This method initialize BiCapablity and LCMCapablity.
	 * 
	 */
	private void initialize() {
		// Properties are loaded before the fields are reset, so if loading throws SemanticError
		// the BI fields keep whatever an earlier instance set. Every catch only logs, so
		// construction never fails on a missing listener.
		try {
			pomsProperties = ConfigurationGenerator.loadProperties();
			BiListener = null;
			LCMListener = null;
			lstnrClass = null;
			biInvocationMethod = null;
			biCapabilityVersionedField = null;
			lcmInvocationMethod = null;
			// A property that is set and not blank after trimming names the BI class; otherwise
			// the default BiCapabilityListener class is used.
			if (pomsProperties.getProperty(CAP_BI_LISTENER_PATH) != null && pomsProperties.getProperty(CAP_BI_LISTENER_PATH).trim().length() > 0) {
				lstnrClass = Class.forName(pomsProperties.getProperty(CAP_BI_LISTENER_PATH).trim());
			} else {
				lstnrClass = Class.forName("oracle.communications.inventory.tools.persistence.BiCapabilityListener");
			}
			// Needs an accessible no-argument constructor. getDeclaredMethod and getDeclaredField
			// find only members declared on that class itself, not inherited ones. A failure at
			// any step leaves the later fields null.
			BiListener = lstnrClass.newInstance();
			biInvocationMethod = lstnrClass.getDeclaredMethod("parseBusinessInteractionEnabled", new Class[]  { EntityDef.class, Element.class });
			biCapabilityVersionedField = lstnrClass.getDeclaredField("CAPABILITY_VERSIONED");
		} catch (ClassNotFoundException e) {
			log.error("BiListener Class not found in ConsumerCapabilityListener class. Please check the path for BiListener.");
		} catch (InstantiationException e) {
			log.error("BiListener Instantiation exception",e);
		} catch (IllegalAccessException e) {
			log.error("biInvocationMethod Illegal access",e);
		} catch (SecurityException e) {
			log.error("biInvocationMethod Security exception",e);
		} catch (NoSuchMethodException e) {
			log.error("biInvocationMethod Method not found",e);
		} catch (NoSuchFieldException e) {
			log.error("biCapabilityVersionedField Field not found",e);
		} catch (SemanticError e) {
			log.error("Poms.properties not found Semantic Error",e);
		}
		try {
			// The null check covers a failed properties load in the first block; in that case the
			// default LCMCapabilityListener is loaded.
			if (pomsProperties != null && pomsProperties.getProperty(CAP_LCM_LISTENER_PATH) != null && pomsProperties.getProperty(CAP_LCM_LISTENER_PATH).trim().length() > 0
					) {
				lstnrClass = Class.forName(pomsProperties.getProperty(CAP_LCM_LISTENER_PATH).trim());
			} else {
				lstnrClass = Class.forName("oracle.communications.tools.entityc.LCMCapabilityListener");
			}
			LCMListener = lstnrClass.newInstance();
			// The LCM hook receives the new consumer entity together with the assignment state
			// type and initial state.
			lcmInvocationMethod = lstnrClass.getDeclaredMethod("enableLifeCycleManaged" , new Class[]  { EntityDef.class, String.class, String.class });
		} catch (ClassNotFoundException e) {
			log.error("LCMListener Class not found in ConsumerCapabilityListener class. Please check the path for LCMListener.");
		} catch (InstantiationException e) {
			log.error("LCMListener Instantiation exception",e);
		} catch (IllegalAccessException e) {
			log.error("lcmInvocationMethod Illegal access",e);
		} catch (SecurityException e) {
			log.error("lcmInvocationMethod Security exception",e);
		} catch (NoSuchMethodException e) {
			log.error("lcmInvocationMethod Method not found",e);
		}
		try {
			// Resolved independently of the listener paths; if this fails the setters stay null
			// and versioning of assignment subtypes is skipped.
			versionDefClass = Class.forName("oracle.communications.inventory.tools.persistence.VersionDef");
			setHistory = versionDefClass.getMethod("setHistory", new Class[] {boolean.class});
			setVisibility = versionDefClass.getMethod("setVisibility", new Class[] {String.class});
		} catch (ClassNotFoundException e) {
			log.error("VersionDef Class not found in ConsumerCapabilityListener class. Please check the path for VersionDef.");
		} catch (SecurityException e) {
			log.error("VersionDef method Security exception",e);
		} catch (NoSuchMethodException e) {
			log.error("VersionDef Method not found",e);
		}
	}

	/**
	 * Process the consumable capability element of an entity.
	 *
	 * @param def  entity definition
	 * @param root capability element
	 */
	@Override
	public void parseCapability(EntityDef def, Element root) throws SemanticError {
		// Only an element named "consumable" is handled; any other capability element is ignored.
		// DOM getAttribute returns an empty string for a missing attribute, and
		// getElementsByTagName collects "consumer" elements at any depth below root.
		if (CAPABILITY_CONSUMABLE.equals(root.getNodeName())) {
			String prefix = root.getAttribute(PARAMETER_PREFIX);
			String attribute = root.getAttribute(PARAMETER_ATTRIBUTE);
			String stateType = root.getAttribute(PARAMETER_ASSIGNMENT_STATE_TYPE);
			String initialState = root.getAttribute(PARAMETER_INITIAL_STATE);
			NodeList consumers = root.getElementsByTagName("consumer");
			enableConsumableCapability(def, root, prefix, attribute, stateType, initialState, consumers);
		}
	}

	public void enableConsumableCapability(EntityDef def, String prefix, String attribute, String stateType, String initialState, NodeList consumers) throws SemanticError {
		// Passing a null root skips the BI versioning step for the assignment subtypes.
		enableConsumableCapability(def, null, prefix, attribute, stateType, initialState, consumers);
	}

	/**
	 * Add the consumer, assignment, reservation and condition entities
	 * for a consumable entity.
	 *
	 * @param def consumable entity definition
	 * @param root capability element, may be null
	 * @param prefix consumer prefix for entity names
	 * @param attribute name of the back link attribute. Can be blank
	 * @param stateType assignment state type, may be blank
	 * @param initialState assignment initial state, may be blank
	 * @param consumers consumer elements
	 * @throws SemanticError on naming exception.
	 */
	public void enableConsumableCapability(EntityDef def, Element root, String prefix, String attribute, String stateType, String initialState, NodeList consumers) throws SemanticError {
		String javaInterfacePrefix = "oracle.communications.inventory.api.entity.";
		String consumerJavaInterface = "oracle.communications.inventory.api.entity.common.Consumer";
		String reservationJavaInterface = "oracle.communications.inventory.api.entity.common.Reservation";
		String conditionJavaInterface = "oracle.communications.inventory.api.entity.common.Condition";
		String consumableJavaInterface = "oracle.communications.inventory.api.entity.common.ConsumableResource";
		String assignmentConfigurationItemJavaInterface = "oracle.communications.inventory.api.entity.common.AssignmentConfigurationItem";
		// Blank or whitespace-only values become null, so " " is treated the same as an absent
		// attribute in the params map and in the generated names.
		if (prefix!=null && prefix.trim().length() == 0)
			prefix = null;
		if (attribute!=null && attribute.trim().length() == 0)
			attribute = null;
		if (stateType!=null && stateType.trim().length() == 0)
			stateType = null;
		if (initialState!=null && initialState.trim().length() == 0)
			initialState = null;

		// Stored under the "consumable" capability; pluginMethods later reads the prefix back from
		// this map to find the assignment entity.
		Map<String, String> params = new HashMap<String, String>();
		params.put(PARAMETER_PREFIX, prefix);
		params.put(PARAMETER_ATTRIBUTE, attribute);
		params.put(PARAMETER_ASSIGNMENT_STATE_TYPE, stateType);
		params.put(PARAMETER_INITIAL_STATE, initialState);
		def.getCapabilities().put(CAPABILITY_CONSUMABLE, params);
		def.getSuperinterfaces().add(consumableJavaInterface);

		MethodDef isConsumableEntitySharable = new MethodDef();
		isConsumableEntitySharable.setSkipInterface(true);
		isConsumableEntitySharable.setName("isConsumableEntitySharable");
		isConsumableEntitySharable.setSignature("boolean isConsumableEntitySharable()");
		// The generated method returns false when there is no specification or it is not a
		// ConsumableEntitySpecification, and otherwise returns that specification's
		// getConsumableMayBeShared().
		isConsumableEntitySharable.setBody(
			"oracle.communications.inventory.api.entity.Specification mySpec = this.getSpecification();"+ NEW_LINE +
			"        if (mySpec == null || !(mySpec instanceof oracle.communications.inventory.api.entity.common.ConsumableEntitySpecification)) {"+ NEW_LINE +
			"            return false;"+ NEW_LINE +
			"        }"+ NEW_LINE +
			"        return ((oracle.communications.inventory.api.entity.common.ConsumableEntitySpecification)mySpec).getConsumableMayBeShared();");
		def.getMethods().add(isConsumableEntitySharable);

		EntityDef consumer = new EntityDef();
		consumer.setMetadata(getMetadata());
		// Names follow prefix + suffix; prefix Number gives NumberConsumer, and its Java interface
		// is the entity API package prefix plus that name.
		consumer.setName(prefix + consumerSuffix);
		consumer.setSchemaType(typePrefix+prefix + consumerSuffix);
		consumer.setJavaInterface(javaInterfacePrefix+consumer.getName());
		// Treat all consumers as declared
		consumer.setDeclared(true);
		// The consumer shares the consumable's version and searchability, as do all the entities
		// generated below.
		consumer.setVersion(def.getVersion());
		consumer.getSuperinterfaces().add(consumerJavaInterface);

		consumer.getCapabilities().put("accessControlled", "true");

		// Enable life cycle management through the LCM listener
		try {
			// Reflection errors are logged. Any other exception is printed to the error stream,
			// including the NullPointerException raised when the LCM lookup left the method null,
			// and generation continues without life cycle management.
			lcmInvocationMethod.invoke(LCMListener,new Object[] {consumer, stateType, initialState});	
		} catch (IllegalArgumentException e) {
			log.error("lcmInvocationMethod Illegal argument",e);
		} catch (IllegalAccessException e) {
			log.error("lcmInvocationMethod Illegal access",e);
		} catch (InvocationTargetException e) {
			log.error("lcmInvocationMethod Invocation target exception",e);
		} catch (Exception ex) {
			ex.printStackTrace(); 
		}

		// timeBound is added after the LCM hook has run on the consumer.
		consumer.getCapabilities().put("timeBound", "true");
		consumer.setSearchable(def.isSearchable());

		AttributeDef master = new AttributeDef();
		master.setName("master");
		master.setJavaType("boolean");
		consumer.getAttributes().add(master);

		// Add accessors for the consumed resource.
		consumer.getImports().add("oracle.communications.inventory.api.entity.common.ConsumableResource");
		
		MethodDef getResourceMethod = new MethodDef();
		getResourceMethod.setSkipInterface(true);
		getResourceMethod.setName("getResource");
		getResourceMethod.setSignature("ConsumableResource getResource()");
		// Casts the field named by attribute to the consumable's DAO type; def TelephoneNumber
		// with attribute telephoneNumber gives " return (TelephoneNumberDAO)telephoneNumber;".
		getResourceMethod.setBody(" return ("+def.getName()+"DAO)"+attribute+";");
		getResourceMethod.setJavadoc("Get the assigned Resource.");
		consumer.getMethods().add(getResourceMethod);
		
		consumer.getImports().add("oracle.communications.inventory.api.entity.common.ConsumableResource");
		MethodDef setResourceMethod = new MethodDef();
		setResourceMethod.setSkipInterface(true);
		setResourceMethod.setName("setResource");
		setResourceMethod.setSignature("void setResource(ConsumableResource resource) throws IllegalArgumentException");
		// The generated setter accepts null or an instance of the consumable's DAO and passes it
		// to the setter that EntityGenerator names for attribute; any other resource throws
		// IllegalArgumentException.
		setResourceMethod.setBody("if ( resource == null || resource instanceof "+def.getName()+"DAO ) "+EntityGenerator.setterName(attribute)+"( ("+def.getName()+"DAO)resource ); else throw new IllegalArgumentException(\"The resource type is incorrect.\");");
		setResourceMethod.setJavadoc("Set the assigned Resource.");
		consumer.getMethods().add(setResourceMethod);
		
		// Entities are keyed by schema type, so putting another entity with the same schema type
		// replaces the earlier entry.
		getMetadata().getEntities().put(consumer.getSchemaType(), consumer);

		// Add relationship from consumer to the consumable entity.
		// This relationship is one way.
		RelationshipDef consumerRelDef = new RelationshipDef();
		// A single-valued link (collection type null), named by attribute, from the consumer to
		// the consumable's schema type; it is not inverse and not dependent.
		consumerRelDef.setName(attribute);
		consumerRelDef.setCollectionType(null);
		consumerRelDef.setInverse(false);
		consumerRelDef.setSchemaType(def.getSchemaType());
		consumerRelDef.setJavaInterface(null);
		consumerRelDef.setDependent(false);
		consumer.getRelationships().add(consumerRelDef);

		// Add assignment entity
		EntityDef assignment = new EntityDef();
		assignment.setMetadata(getMetadata());
		assignment.setName(prefix + assignmentSuffix);
		assignment.setSchemaType(typePrefix+prefix + assignmentSuffix);
		assignment.setJavaInterface(javaInterfacePrefix+assignment.getName());
		assignment.setDeclared(true);
		assignment.setVersion(def.getVersion());
		assignment.getSuperinterfaces().add(assignmentJavaInterface);
		// Assignment, reservation and condition all use the consumer as their base type, so each
		// of them inherits master, the resource accessors and the back link.
		assignment.setBaseType(consumer.getSchemaType());
		
		assignment.setManagedBy("oracle.communications.inventory.api.consumer.AssignmentManager");
		
		AttributeDef stateExpiry = new AttributeDef();
		stateExpiry.setName("stateExpiry");
		stateExpiry.setJavaType("java.util.Date");
		assignment.getAttributes().add(stateExpiry);
		
		assignment.getImports().add("oracle.communications.platform.persistence.Persistent");
		// The base setConsumer does nothing and getConsumer returns null; each per-consumer
		// subtype built below overrides both.
		MethodDef setConsumerMethod = new MethodDef();
		setConsumerMethod.setName("setConsumer");
		setConsumerMethod.setSignature("void setConsumer(Persistent obj)");
		setConsumerMethod.setBody("");
		setConsumerMethod.setJavadoc("Set the assignment target.");
		assignment.getMethods().add(setConsumerMethod);
		
		MethodDef getConsumerMethod = new MethodDef();
		getConsumerMethod.setName("getConsumer");
		getConsumerMethod.setSignature("Persistent getConsumer()");
		getConsumerMethod.setBody("return null;");
		getConsumerMethod.setJavadoc("Set the assignment target.");
		assignment.getMethods().add(getConsumerMethod);
		
		MethodDef getPendingDisconnectMethod = new MethodDef();
		getPendingDisconnectMethod.setName("getPendingDisconnect");
		getPendingDisconnectMethod.setSignature("boolean getPendingDisconnect()");
		// The generated body returns true only when the admin state equals
		// AssignmentState.PENDING_UNASSIGN.
		getPendingDisconnectMethod.setBody("if(oracle.communications.inventory.api.entity.AssignmentState.PENDING_UNASSIGN.equals(getAdminState())) "
		+"      return true;return false;");
		getPendingDisconnectMethod.setJavadoc("get if the assignment is getting unassigned or not.");
		assignment.getMethods().add(getPendingDisconnectMethod);
		
		// This relationship is added to the consumable entity, not to the assignment;
		// pluginMethods emits the setCurrentAssignment bridge that accepts the generic Assignment
		// type.
		RelationshipDef currentAssignmentRelDef = new RelationshipDef();
		currentAssignmentRelDef.setName("currentAssignment");
		currentAssignmentRelDef.setCollectionType(null);
		currentAssignmentRelDef.setInverse(false);
		currentAssignmentRelDef.setSchemaType(assignment.getSchemaType());
		currentAssignmentRelDef.setJavaInterface(null);
		currentAssignmentRelDef.setDependent(false);
		def.getRelationships().add(currentAssignmentRelDef);
		assignment.setSearchable(def.isSearchable());
		getMetadata().getEntities().put(assignment.getSchemaType(), assignment);
		
		// Maps each consumer interface name to its assignment subtype interface name; it goes into
		// the ConsumerDef and is printed by writeConsumerMapEntry. With no consumer elements it
		// stays empty and no subtypes are made.
		HashMap<String,String> assignmentMap = new HashMap<String,String>();
		if (consumers.getLength() > 0) {
			for (int i = 0; i < consumers.getLength(); i++) {
				Element consumerEntity = (Element) consumers.item(i);
				String consumerEntityName = consumerEntity.getAttribute("name");
				// The name must be qualified, as in ocim:Service, which gives Service; a name
				// without a colon throws ArrayIndexOutOfBoundsException.
				String consumerName = consumerEntityName.split(":")[1];
				
				// Create a stub entity if the consumer is not defined yet.
				EntityDef consumerEntityDef = getMetadata().getEntities().get(consumerEntityName);
				// The stub reserves the consumer's schema-type key so the relationship below has a
				// target; it holds only a schema type and a name.
				if (consumerEntityDef==null) {
					consumerEntityDef = new EntityDef();
					consumerEntityDef.setMetadata(getMetadata());
					consumerEntityDef.setSchemaType(consumerEntityName);
					consumerEntityDef.setName(consumerEntityName.split(":")[1]);
					getMetadata().getEntities().put(consumerEntityName, consumerEntityDef);
				}
				
				// Add the assignment side to the consumers
				EntityDef assignmentEntity = new EntityDef();
				assignmentEntity.setMetadata(getMetadata());
				// For prefix Number and consumer ocim:Service the subtype is
				// NumberAssignmentToService with schema type ocim:NumberAssignmentToService.
				assignmentEntity.setName(assignment.getName()+"To"+consumerName);
				assignmentEntity.setJavaInterface(javaInterfacePrefix+assignmentEntity.getName());
				assignmentEntity.setSchemaType(assignment.getSchemaType()+"To"+consumerName);
				assignmentEntity.setDeclared(true);
				// Every subtype gets the base assignment's name as its table name, for example
				// NumberAssignment, and is flagged for flat mapping.
				assignmentEntity.setTableName(assignment.getName());
				assignmentEntity.setBaseType(assignment.getSchemaType());
				assignmentEntity.setFlatMapping(true);
				// Only the subtype with this exact generated name gets the extra
				// isVirtualTermination boolean attribute.
				if ("DeviceInterfaceAssignmentToPipeTerminationPoint".equals(assignmentEntity.getName())) {
					AttributeDef isVirtualTermination = new AttributeDef();
					isVirtualTermination.setName("isVirtualTermination");
					isVirtualTermination.setJavaType("boolean");
					assignmentEntity.getAttributes().add(isVirtualTermination);
				}
				
				boolean configurationItemEnabled = isTrue(consumerEntity.getAttribute("ConfigurationItemEnabled"));
				if (configurationItemEnabled) {
					assignmentEntity.getSuperinterfaces().add(assignmentConfigurationItemJavaInterface);
				}
				
				// Add the assignment and consumer relationship.
				RelationshipDef assignmentRelDef = new RelationshipDef();
				// Lower-cases the first character, so Service gives the relationship
				// serviceConsumer; an empty consumer name would throw
				// StringIndexOutOfBoundsException here.
				String nameOfConsumer = consumerName.substring(0,1).toLowerCase()+consumerName.substring(1);
				assignmentRelDef.setName(nameOfConsumer + consumerSuffix);
				assignmentRelDef.setCollectionType(null);
				assignmentRelDef.setInverse(false);
				assignmentRelDef.setSchemaType(consumerEntityDef.getSchemaType());
				assignmentRelDef.setJavaInterface(null);
				assignmentRelDef.setDependent(false);
				assignmentEntity.getRelationships().add(assignmentRelDef);
				
				assignmentEntity.getImports().add("oracle.communications.platform.persistence.Persistent");
				
				MethodDef setConsumerMethodSub = new MethodDef();
				setConsumerMethodSub.setName("setConsumer");
				setConsumerMethodSub.setSignature("void setConsumer(Persistent obj)");
				// Overrides the base no-op by casting to the consumer's interface; for Service the
				// body is setServiceConsumer((<api prefix>Service) obj);. getConsumer narrows the
				// return type to that interface.
				setConsumerMethodSub.setBody("set"+consumerName+"Consumer((" + javaInterfacePrefix + consumerName +") obj);");
				setConsumerMethodSub.setJavadoc("Set the assignment target.");
				assignmentEntity.getMethods().add(setConsumerMethodSub);
				
				MethodDef getConsumerMethodSub = new MethodDef();
				getConsumerMethodSub.setName("getConsumer");
				getConsumerMethodSub.setSignature("oracle.communications.inventory.api.entity." + consumerName + " getConsumer()");
				getConsumerMethodSub.setBody("return get"+consumerName+"Consumer();");
				getConsumerMethodSub.setJavadoc("Set the assignment target.");
				assignmentEntity.getMethods().add(getConsumerMethodSub);
				
				assignmentEntity.setSearchable(def.isSearchable());
				assignmentMap.put(javaInterfacePrefix+consumerName,javaInterfacePrefix+assignmentEntity.getName());
				getMetadata().getEntities().put(assignmentEntity.getSchemaType(), assignmentEntity);
				
				// Versioning
				Object targetVersion = null;
				// Versioning runs only when a capability element was given and the BI method
				// resolved. The BI listener reads root and may attach a version object to the
				// subtype.
				if(root!=null && biInvocationMethod != null) {
					try {
						biInvocationMethod.invoke(BiListener, new Object[] {assignmentEntity, root});

						// The capability key is read from the BI listener's CAPABILITY_VERSIONED
						// field, so the version object must have been stored under that key by the
						// call above. Without that object, or without the VersionDef setters, the
						// subtype is left unversioned.
						targetVersion = assignmentEntity.getCapabilities().get((String)biCapabilityVersionedField.get(BiListener));
						if (targetVersion != null && setHistory != null && setVisibility != null) {
							setHistory.invoke(targetVersion, new Object[] {true});
							setVisibility.invoke(targetVersion, new Object[] {"HIDE"});
						}
					} catch (IllegalArgumentException e) {
						log.error("biInvocationMethod Illegal argument",e);
					} catch (IllegalAccessException e) {
						log.error("biInvocationMethod Illegal access",e);
					} catch (InvocationTargetException e) {
						log.error("biInvocationMethod Invocation target exception",e);
					}
				}
			}
		}

		// Add reservation entity
		EntityDef reservation = new EntityDef();
		reservation.setMetadata(getMetadata());
		reservation.setName(prefix+ reservationSuffix);
		// The reservation is built like the consumer-based assignment. Its enum attributes carry
		// both a Java type and an enum type of the same class.
		reservation.setBaseType(consumer.getSchemaType());
		reservation.setSchemaType(typePrefix+prefix+reservationSuffix);
		reservation.setJavaInterface(javaInterfacePrefix+reservation.getName());
		reservation.setDeclared(true);
		reservation.setVersion(def.getVersion());
		reservation.getSuperinterfaces().add(reservationJavaInterface);
		AttributeDef reservationType = new AttributeDef();
		reservationType.setName("reservationType");
		reservationType.setJavaType("oracle.communications.inventory.api.entity.ReservationType");
		reservationType.setEnumAttr(true);
		reservationType.setEnumType("oracle.communications.inventory.api.entity.ReservationType");
		reservation.getAttributes().add(reservationType);
		AttributeDef reservedForType = new AttributeDef();
		reservedForType.setName("reservedForType");
		reservedForType.setJavaType("oracle.communications.inventory.api.entity.ReservedForType");
		reservedForType.setEnumAttr(true);
		reservedForType.setEnumType("oracle.communications.inventory.api.entity.ReservedForType");
		reservation.getAttributes().add(reservedForType);
		AttributeDef reservedFor = new AttributeDef();
		reservedFor.setName("reservedFor");
		reservedFor.setJavaType("String");
		reservation.getAttributes().add(reservedFor);
		AttributeDef expiry = new AttributeDef();
		expiry.setName("expiry");
		expiry.setJavaType("java.util.Date");
		reservation.getAttributes().add(expiry);
		AttributeDef reason = new AttributeDef();
		reason.setName("reason");
		reason.setJavaType("String");
		reservation.getAttributes().add(reason);
		AttributeDef reservationNumber = new AttributeDef();
		reservationNumber.setName("reservationNumber");
		reservationNumber.setJavaType("long");
		reservation.getAttributes().add(reservationNumber);
		reservation.setSearchable(def.isSearchable());
		getMetadata().getEntities().put(reservation.getSchemaType(), reservation); 


		// Add condition entity
		EntityDef condition = new EntityDef();
		condition.setMetadata(getMetadata());
		condition.setName(prefix + conditionSuffix);
		condition.setBaseType(consumer.getSchemaType());
		condition.setSchemaType(typePrefix+prefix+conditionSuffix);
		condition.setJavaInterface(javaInterfacePrefix+condition.getName());
		condition.setDeclared(true);
		condition.setVersion(def.getVersion());
		condition.getSuperinterfaces().add(conditionJavaInterface);
		AttributeDef conditionType = new AttributeDef();
		conditionType.setName("type");
		conditionType.setJavaType("oracle.communications.inventory.api.entity.ConditionType");
		conditionType.setEnumAttr(true);
		conditionType.setEnumType("oracle.communications.inventory.api.entity.ConditionType");
		condition.getAttributes().add(conditionType);
		AttributeDef conditionReason = new AttributeDef();
		conditionReason.setName("reason");
		conditionReason.setJavaType("String");
		condition.getAttributes().add(conditionReason);
		AttributeDef conditionDescription = new AttributeDef();
		conditionDescription.setName("description");
		conditionDescription.setJavaType("String");
		condition.getAttributes().add(conditionDescription);
		condition.setSearchable(def.isSearchable());
		getMetadata().getEntities().put(condition.getSchemaType(), condition);


		// Collects the generated interface names under the consumable's interface name;
		// writeConsumerMapEntry turns this into ConsumerData source.
		ConsumerDef consumerInfo = new ConsumerDef();
		consumerInfo.setAttributeName(attribute);
		consumerInfo.setAssignmentClass(javaInterfacePrefix+assignment.getName());
		consumerInfo.setConsumerClass(javaInterfacePrefix+consumer.getName());
		consumerInfo.setReservationClass(javaInterfacePrefix+reservation.getName());	    
		consumerInfo.setAssignmentMap(assignmentMap);
		consumerInfo.setConditionClass(javaInterfacePrefix+condition.getName());
		addToConsumerMap(javaInterfacePrefix+def.getName(), consumerInfo);

		// A new core listener is created on each call rather than kept between calls.
		CoreCapabilityListener coreListener = new CoreCapabilityListener();

		// Mark consumer as trackable (auditable subset)
		coreListener.parseCapability(consumer, "trackable", "true");
	}

	/**
	 *
	 * Add a consumer map entry to the metadata object.
	 * @param intfName
	 * @param consumerInfo
	 */
	public void addToConsumerMap(String intfName, ConsumerDef consumerInfo) {
		// A null name or null info is ignored without any error.
		if ( (intfName == null) || (consumerInfo == null) )
			return;
		
		// The map is created lazily in the metadata the first time; later calls reuse it, and a
		// repeated interface name replaces the earlier entry.
		Map <String, ConsumerDef> consumerMap = getConsumerMap();
		if (consumerMap == null) {
			consumerMap = new HashMap< String, ConsumerDef> ();
			getMetadata().getOtherCapabilities().put(CONSUMER_MAP, consumerMap);
		}
		consumerMap.put(intfName,  consumerInfo);
	}

	@SuppressWarnings("unchecked")
	public Map <String, ConsumerDef> getConsumerMap() {
		// Unchecked cast: returns null until addToConsumerMap has run, and a value of any other
		// type stored under the key fails only when it is used.
		return (Map <String, ConsumerDef>)getMetadata().getOtherCapabilities().get(CONSUMER_MAP);
	}
	
	/**
	 * Add any necessary imports to plugin type registry
	 *
	 * @param writer PrintWriter
	 */
	public void pluginTypeRegistryImport(java.io.PrintWriter writer) {
		// The registry pieces fit together: this import, the consumerMap field, the
		// initConsumerMap() call, and the method emitted by pluginTypeRegistryAttributeInitMethod.
		writer.println("import oracle.communications.inventory.api.ConsumerData;");
	}

	/**
	 * Add any necessary attributes to plugin type registry
	 *
	 * @param writer PrintWriter
	 */
	public void pluginTypeRegistryAttribute(java.io.PrintWriter writer) {
		writer.println("    private Map<Class, ConsumerData> consumerMap = null;");
	}

	public void pluginTypeRegistryAttributeInit(java.io.PrintWriter writer) {
		writer.println("        initConsumerMap();");
	}

	public void pluginTypeRegistryAttributeInitMethod(java.io.PrintWriter writer, MetadataContainer metadata) {
		writer.println("    protected void initConsumerMap() {");
		// The generated locals are declared once and reassigned for each consumable entry.
		writer.println("        java.util.HashMap<Class, Class> assignmentHashMap = null;");
		writer.println("        ConsumerData consumerData = null;");
		writer.println("        consumerMap = new java.util.HashMap<Class, ConsumerData>();");

		Map<String,ConsumerDef> consumerMap = getConsumerMap();
		Collection<EntityDef> entities = metadata.getEntities().values();
		// With no consumer map, the generated method only creates an empty map.
		if (consumerMap != null) {
			// Iterate through the consumer map
			// HashMap iteration order is unspecified, so the order of generated statements may
			// differ between runs.
			for (String consumerClass : consumerMap.keySet()) {
				ConsumerDef consumerDef = consumerMap.get(consumerClass);
				writeConsumerMapEntry(writer, consumerClass, consumerDef, entities);
			}
		}
		writer.println("    }");
	}

	private void writeConsumerMapEntry(PrintWriter writer, String consumerClass, ConsumerDef consumerDef, Collection<EntityDef> entities) {
		String attribute = consumerDef.getAttributeName();
		String consumerBaseClass = consumerDef.getConsumerClass();
		String reservationClass = consumerDef.getReservationClass();
		String assignmentClass = consumerDef.getAssignmentClass();
		HashMap<String, String> assignmentClassMap = consumerDef.getAssignmentMap();
		String conditionClass = consumerDef.getConditionClass();
		writer.println( );
		// A fresh assignment map is emitted for each consumable, one put per consumer, for example
		// assignmentHashMap.put(<api prefix>Service.class,<api
		// prefix>NumberAssignmentToService.class);.
		writer.println( "        assignmentHashMap = new java.util.HashMap<Class, Class>();" );
		Iterator<String> itr = assignmentClassMap.keySet().iterator();
		while (itr.hasNext()) {
			String nameOfConsumer = itr.next();
			String assignmentClassName = assignmentClassMap.get(nameOfConsumer);
			writer.println( "        assignmentHashMap.put("+nameOfConsumer +".class," +assignmentClassName +".class);");
		}
		// Arguments are emitted in this order: attribute name as a string literal, then the
		// consumer, reservation and assignment classes, the assignment map, and the condition
		// class.
		writer.println( "        consumerData = new ConsumerData(\"" + attribute + "\", "
				+ consumerBaseClass +  ".class, " + reservationClass + ".class, " + assignmentClass
				+  ".class, assignmentHashMap, "  + conditionClass + ".class);" );
		writer.println( "        consumerMap.put(" + consumerClass +".class, consumerData);" );

		// Write out put for all derived interfaces.
		for (EntityDef entity : entities) {
			// Does an entity have this interface as its super interface?
			if (isSubtypeOf(entity, consumerClass))
				writer.println("        consumerMap.put("+entity.getJavaInterface()+".class, consumerData);" );
		}
	}

	/**
	 * Returns false for null inputs or a source without a schema type.
	 */
	private boolean isSubtypeOf(EntityDef source, String superInterface) {
		if ( (source == null) || (superInterface == null) || (source.getSchemaType() == null) )
			return false;

		// Get super classes and look for interface matches.
		EntityDef superClass = source.getSuperclass();

		while (superClass != null) {
			String sourceInterface = superClass.getJavaInterface();
			if ((sourceInterface != null) && (superInterface.equals(sourceInterface))) {
				return true;
			}
			superClass = superClass.getSuperclass();
		}
		return false;
	}

	/**
	 * Add any necessary additional attribute getter methods to plugin registry
	 *
	 * @param writer PrintWriter
	 */
	public void pluginTypeRegistryAttributeGetterMethod(java.io.PrintWriter writer) {
		// Emits the implementation of the getter declared by
		// pluginTypeRegistryAttributeGetterMethodInterface.
		writer.println("    public java.util.Map<Class, ConsumerData> getConsumerMap() {");
		writer.println("        return consumerMap;");
		writer.println("    }");
		writer.println();
	}

	/**
	 * Add any necessary additional attribute getter methods to plugin Interface
	 *
	 * @param writer PrintWriter
	 */
	public void pluginTypeRegistryAttributeGetterMethodInterface(java.io.PrintWriter writer) {
		writer.println("   /**");
		writer.println("    * For each resource class that is consumable, a map is maintained for all relevent information about that consumable classes that have been generated.");
		writer.println("    * @return the Map of the Consumable class and its consumer information");
		writer.println("    */");
		writer.println("   public java.util.Map<Class, oracle.communications.inventory.api.ConsumerData> getConsumerMap();");
		writer.println();
	}

	/**
	 * Add any necessary additional methods to entity implementation.
	 *
	 * @param writer PrintWriter
	 */
	public void pluginMethods(EntityGenerator generator, java.io.PrintWriter writer, EntityDef entity, String capabilityName, Object capabilityValue) {
		// Acts only for the consumable capability with a non-null value; a missing params map or a
		// missing assignment entity writes nothing.
		if ( (capabilityValue != null) && CAPABILITY_CONSUMABLE.equals(capabilityName)) {
			Map<String,String> params = (Map<String,String>)entity.getCapabilities().get(CAPABILITY_CONSUMABLE);
			if (params == null) {
				return;
			}

			String prefix = params.get(PARAMETER_PREFIX);
			// Rebuilds the same schema type that enableConsumableCapability used; prefix Number
			// gives ocim:NumberAssignment.
			String assignmentSchemaType = typePrefix+prefix + assignmentSuffix;
			EntityDef assignment = getMetadata().getEntity(assignmentSchemaType);
			if (assignment == null) {
				return;
			}

			writer.println();
			writer.println("    public void setCurrentAssignment( oracle.communications.inventory.api.entity.common.Assignment currentAssignment ) {");
			// The generated bridge casts the generic Assignment to the entity's own assignment
			// interface; passing any other Assignment type throws ClassCastException at run time.
			writer.println("        this.setCurrentAssignment(("+assignment.getJavaInterface()+")currentAssignment);");
			writer.println("    }");
		}
	}
}
