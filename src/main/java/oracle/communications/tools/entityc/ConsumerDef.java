/*
 * Holds a consumer definition as plain strings: an attribute name, class names for consumer,
 * reservation, assignment and condition, a string-to-string assignment map, and a type. It has
 * only the default constructor, so each field stays null until its setter is called.
 */
package oracle.communications.tools.entityc;

import java.util.HashMap;

public class ConsumerDef {
	
	private String attributeName;
	private String consumerClass;
	private String reservationClass;
	/**
	 * Both keys and values are strings here, unlike the Class-to-Class map in ConsumerData.
	 */
	private HashMap<String, String> assignmentMap;
	private String assignmentClass;
	private String conditionClass;
	/**
	 * Has no counterpart among the fields of ConsumerData.
	 */
	private String type;
	
	
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public String getConsumerClass() {
		return consumerClass;
	}
	public void setConsumerClass(String consumerClass) {
		this.consumerClass = consumerClass;
	}
	public String getReservationClass() {
		return reservationClass;
	}
	public void setReservationClass(String reservationClass) {
		this.reservationClass = reservationClass;
	}
	public HashMap<String, String> getAssignmentMap() {
		return assignmentMap;
	}
	public void setAssignmentMap(HashMap<String, String> assignmentMap) {
		this.assignmentMap = assignmentMap;
	}
	public String getAssignmentClass() {
		return assignmentClass;
	}
	public void setAssignmentClass(String assignmentClass) {
		this.assignmentClass = assignmentClass;
	}
	public String getConditionClass() {
		return conditionClass;
	}
	public void setConditionClass(String conditionClass) {
		this.conditionClass = conditionClass;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
