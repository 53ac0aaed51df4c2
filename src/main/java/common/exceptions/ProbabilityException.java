/*
 * Subtype of TasException, so handlers catching TasException also catch it.
 */
package common.exceptions;

public class ProbabilityException extends TasException {
	public ProbabilityException (String m) {
		super (m);
	}
}
