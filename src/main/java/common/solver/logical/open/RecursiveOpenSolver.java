package common.solver.logical.open;

import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.input.Workload;
import common.output.TasResult;
import common.probabilities.Probabilities;
import common.probabilities.ProbabilityGenerator;
import common.solver.ProbabilityAwareSolver;
import common.solver.Solver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Solves the open solver again and again, feeding it the probabilities its last result gave, until
 * the probability generator sees input and output agree.
 */
public class RecursiveOpenSolver<T extends TasResult<P>, W extends Workload, S extends ServiceTimes, P extends Probabilities> implements Solver<T, W, S> {
	private static final Log log = LogFactory.getLog(RecursiveOpenSolver.class);

	private ProbabilityAwareSolver<T, W, S, P> openSolver;
	private ProbabilityGenerator<P> probabilityGenerator;

	public void setOpenSolver(ProbabilityAwareSolver<T, W, S, P> openSolver) {
		this.openSolver = openSolver;
	}

	public void setProbabilityGenerator(ProbabilityGenerator<P> probabilityGenerator) {
		this.probabilityGenerator = probabilityGenerator;
	}

	/**
	 * The generator's TasException, once it gives up, surfaces to the caller.
	 */
	@Override
	public T solve(W workload, S serviceTimes) throws TasException {
		P old = null;
		P in = probabilityGenerator.generateProbabilities(null, null);
		while (true) {
			T result = openSolver.solve(workload, serviceTimes, in);
			P out = result.getProbabilities();
			log.trace("In " + in + " out " + out);
			if (probabilityGenerator.converge(in, out, old))
				return result;
			old = in;
			in = probabilityGenerator.generateProbabilities(in, out);
		}
	}
}
