package oracle.communications.tools.entityc;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes entities life-cycle managed: they record the capability and carry an admin state.
 */
public class LCMCapabilityListener {

	public static final String CAPABILITY_LIFE_CYCLE_MANAGED = "lifeCycleManaged";
	public static final String PARAMETER_STATE_TYPE = "stateType";
	public static final String PARAMETER_INITIAL_STATE = "initialState";
	private static final String defaultStateType = "oracle.communications.inventory.api.entity.AssignmentState";

	/**
	 * Make an entity life-cycle managed.
	 *
	 * @param def entity definition
	 * @param stateType enum type of the admin state; null takes AssignmentState
	 * @param initialState initial admin state, may be null
	 */
	public void enableLifeCycleManaged(EntityDef def, String stateType, String initialState) {
		if (stateType == null)
			stateType = defaultStateType;
		Map<String, String> params = new HashMap<String, String>();
		params.put(PARAMETER_STATE_TYPE, stateType);
		params.put(PARAMETER_INITIAL_STATE, initialState);
		def.getCapabilities().put(CAPABILITY_LIFE_CYCLE_MANAGED, params);

		AttributeDef adminState = new AttributeDef();
		adminState.setName("adminState");
		adminState.setJavaType(stateType);
		adminState.setEnumAttr(true);
		adminState.setEnumType(stateType);
		def.getAttributes().add(adminState);
	}
}
