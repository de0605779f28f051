package oracle.communications.inventory.tools.persistence;

/**
 * How an entity is versioned: whether its history is kept, and how its versions are shown.
 */
public class VersionDef {

	private boolean history;
	private String visibility;

	public boolean isHistory() {
		return history;
	}
	public void setHistory(boolean history) {
		this.history = history;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
}
