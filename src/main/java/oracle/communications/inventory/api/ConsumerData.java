/*
 * Bundles one attribute name with the Class objects tied to it: consumer, reservation, assignment
 * and condition classes, plus a map pairing classes with classes. The constructor sets every
 * field, and each field can be replaced later through its setter; nothing here checks for null.
 */
package oracle.communications.inventory.api;

import java.util.HashMap;

public class ConsumerData {
	private String attribute;
	private Class consumerClass;
	private Class reservationClass;
	/**
	 * Keys and values are both Class objects, and the getter hands out this same map, so a
	 * caller's changes to it show up here.
	 */
	private HashMap<Class, Class> assignmentClassMap;
	private Class assignmentClass;
	private Class conditionClass;
	
	/**
	 * The parameter order puts assignmentClass before assignmentClassMap, unlike the field order;
	 * the five Class parameters can be swapped without any compile error.
	 */
	public ConsumerData(String attribute, Class consumerClass, Class reservationClass, Class assignmentClass, HashMap<Class, Class> assignmentClassMap, Class conditionClass) {
		this.attribute = attribute;
		this.consumerClass = consumerClass;
		this.reservationClass = reservationClass;
		this.assignmentClassMap = assignmentClassMap;
		this.assignmentClass = assignmentClass;
		this.conditionClass = conditionClass;
	}
	
	public String getAttribute() {
		return this.attribute;
	}
	
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	
	public Class getConsumerClass() {
		return this.consumerClass;
	}
	
	public void setConsumerClass(Class consumerClass) {
		this.consumerClass = consumerClass;
	}
	
	public Class getReservationClass() {
		return this.reservationClass;
	}
	
	public void setReservationClass(Class reservationClass) {
		this.reservationClass = reservationClass;
	}
	
	public HashMap<Class, Class> getAssignmentClassMap() {
		return this.assignmentClassMap;
	}
	
	public void setAssignmentClassMap(HashMap<Class, Class> assignmentClassMap) {
		this.assignmentClassMap = assignmentClassMap;
	}
	
	public Class getAssignmentClass() {
		return this.assignmentClass;
	}
	
	public void setAssignmentClass(Class assignmentClass) {
		this.assignmentClass = assignmentClass;
	}
	
	public Class getConditionClass() {
		return this.conditionClass;
	}
	
	public void setConditionClass(Class conditionClass) {
		this.conditionClass = conditionClass;
	}

}
