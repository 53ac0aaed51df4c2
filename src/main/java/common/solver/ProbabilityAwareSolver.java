package common.solver;

import common.exceptions.TasException;
import common.input.Times;
import common.input.Workload;
import common.output.Result;
import common.probabilities.Probabilities;

/**
 * Solvers with the knowledge of probabilities. These probabilities are
 * the input to the solver together with workload and servicetimes.
 */
public interface ProbabilityAwareSolver<R extends Result<P>, W extends Workload, S extends Times, P extends Probabilities> extends Solver<R, W, S> {
	/**
	 * Overload with explicit probabilities; the inherited two-argument solve still applies, so the
	 * factory can stack this as a plain Solver.
	 */
	public R solve (W inputWorkload, S serviceTimes, P probabilities) throws TasException;
}
