package app.selection;

/**
 * Enum with four constants: SUCCESSFUL, REREGISTER, CANCELLED and ALREADY_SELECTED.
 */
public enum SelectionResult {

	SUCCESSFUL, REREGISTER, CANCELLED, ALREADY_SELECTED
}
