package oracle.communications.tools.entityc;

/**
 * Raised when the entity definitions or the compiler's settings can't be made sense of.
 */
public class SemanticError extends Exception {

	public SemanticError(String message) {
		super(message);
	}
}
