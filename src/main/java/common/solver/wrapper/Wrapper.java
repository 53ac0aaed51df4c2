package common.solver.wrapper;

import common.input.Times;
import common.input.Workload;
import common.output.Result;
import common.solver.Solver;

/**
 * A solver that decorates the stack below it; the caller supplies the class in the wrapper file.
 */
public interface Wrapper<T extends Result, W extends Workload, S extends Times> extends Solver<T, W, S> {
	public void setActualSolver(Solver<T, W, S> actualSolver);
}
