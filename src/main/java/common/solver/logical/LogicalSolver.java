package common.solver.logical;

import common.exceptions.TasException;
import common.input.Times;
import common.input.Workload;
import common.output.Result;
import common.probabilities.Probabilities;
import common.solver.ProbabilityAwareSolver;
import common.solver.physical.PhysicalLayer_I;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An open solver made of a logical model on top of a physical layer: the subclass names the layer,
 * builds its extended service times and computes the result from the layer's response times.
 */
public abstract class LogicalSolver<R extends Result<P>, W extends Workload, P extends Probabilities, CN extends Times, ECN, PL extends PhysicalLayer_I<ECN>>
		implements ProbabilityAwareSolver<R, W, CN, P> {
	protected final Log log = LogFactory.getLog(getClass());

	protected W workload;
	protected P inputProbabilities;
	protected PL physicalModel;

	/**
	 * Creates the physical layer into physicalModel.
	 */
	protected abstract void setPhysicalLayer();

	protected abstract ECN buildExtendedServiceTimes(W workload, CN serviceTimes, P probabilities) throws TasException;

	/**
	 * Computes the result once the fields and the physical layer are set.
	 */
	public abstract R _solve(W workload, P probabilities) throws TasException;

	/**
	 * Sets workload and inputProbabilities before building the extended service times, which read
	 * them. The physical layer is created on first use, so settings read from the solver's XML apply
	 * to it.
	 */
	@Override
	public R solve(W workload, CN serviceTimes, P probabilities) throws TasException {
		this.workload = workload;
		this.inputProbabilities = probabilities;
		if (physicalModel == null)
			setPhysicalLayer();
		physicalModel.init(buildExtendedServiceTimes(workload, serviceTimes, probabilities));
		return _solve(workload, probabilities);
	}
}
