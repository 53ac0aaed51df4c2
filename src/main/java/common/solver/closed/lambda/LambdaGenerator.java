package common.solver.closed.lambda;

import common.exceptions.TasException;

import java.util.concurrent.TimeUnit;

/**
 * Proposes the input lambdas of a closed solver's search and decides when input and output agree.
 */
public interface LambdaGenerator {
	/**
	 * The lambda the search starts from, in transactions per TasConfiguration unit; it also
	 * restarts the generator's own count of proposals.
	 */
	public double initLambda();
	/**
	 * The next input lambda from the last input and the throughput it gave.
	 */
	public double getNewLambda(double inLambda, double outLambda) throws TasException;
	public boolean converge(double inLambda, double outLambda, double newLambda, double threshold);
	/**
	 * Expresses the configured lambdas in transactions per the given unit.
	 */
	public void convertTimeUnit(TimeUnit timeUnit);
}
