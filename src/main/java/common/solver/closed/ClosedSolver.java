package common.solver.closed;

import common.input.ServiceTimes;
import common.input.Workload;
import common.output.TasResult;
import common.solver.Solver;

import java.util.concurrent.TimeUnit;

/**
 * These types of solvers are the ones that extend open solvers.
 */
public interface ClosedSolver <R extends TasResult, W extends Workload, S extends ServiceTimes> extends Solver<R, W, S>{
	/**
	 * Accepts any Solver, so the factory can inject a recursive solver instead of a plain open
	 * solver.
	 */
	public void setOpenSolver (Solver<R, W, S> openSolver);
	public void setTimeUnit(TimeUnit timeUnit);
}
