package common.exceptions;

import common.output.TasResult;

/**
 * Thrown by a closed solver when a lambda makes the system unstable; it carries the result solved
 * at the last stable lambda.
 */
public class ClosedSolverTasException extends TasException {
	private final TasResult result;

	public ClosedSolverTasException (String m, TasResult result) {
		super (m);
		this.result = result;
	}

	public TasResult getResult() {
		return result;
	}
}
