package common.core;

import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.input.Workload;
import common.output.TasResult;
import common.probabilities.Probabilities;

/**
 * The main interface to be implemented as entry point to the collection of solvers
 * of any input workload for any model.
 *
 */
public interface Tas<T extends TasResult<P>, P extends Probabilities, W extends Workload, S extends ServiceTimes> {
	/**
	 * Solves the workload against the service times; any failure in the solver stack surfaces as
	 * TasException.
	 */
	T solve (W workload, S serviceTimes) throws TasException;
}
