package common.solver;

import common.exceptions.TasException;
import common.input.Times;
import common.input.Workload;
import common.output.Result;

/**
 * This interface is the highest level representation of all solvers. The same
 * interface will be used both for "real" solvers (used to solve something 
 * actually) and for wrappers that will be use to decorate solvers.
 *
 */
public interface Solver <R extends Result, W extends Workload, S extends Times> {
	/**
	 * Every layer, real solver or wrapper, calls this on the one below, so all share this
	 * signature.
	 */
	public abstract R solve (W inputWorkload, S serviceTimes) throws TasException;
}
