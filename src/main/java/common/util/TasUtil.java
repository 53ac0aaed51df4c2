package common.util;

import common.exceptions.TasException;

/**
 * Numeric helpers shared by the solvers.
 */
public class TasUtil {

	/**
	 * Relative error of b with respect to a: |a - b| / |a|, and 0 when the two are equal (so
	 * that a run starting from zero can converge there).
	 */
	public static double relErr(double a, double b) {
		if (a == b)
			return 0;
		return Math.abs(a - b) / Math.abs(a);
	}

	/**
	 * Throws unless 0 <= p <= 1; NaN fails.
	 */
	public static void checkProb(double p, String msg) throws TasException {
		if (!(p >= 0 && p <= 1))
			throw new TasException(msg + " " + p + " is not a probability");
	}

	/**
	 * Throws unless p >= 0, or p > 0 when strict; NaN fails.
	 */
	public static void checkPositive(double p, boolean strict, String msg) throws TasException {
		if (strict ? !(p > 0) : !(p >= 0))
			throw new TasException(msg + " " + p + " is not " + (strict ? "positive" : "non-negative"));
	}
}
