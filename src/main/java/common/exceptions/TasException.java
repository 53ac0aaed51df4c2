/*
 * Checked exception carrying only a message; base for solver failures.
 */
package common.exceptions;

public class TasException extends Exception {
	public TasException (String m) {
		super (m);
	}
}
