package common.solver.closed.lambda;

import common.exceptions.TasException;
import common.util.TasUtil;

import java.util.concurrent.TimeUnit;

/**
 * Moves the input lambda to the mean of the last input and the throughput it gave, and converges
 * when the two are within the threshold of each other.
 */
public class AverageLambdaGenerator implements LambdaGenerator {
	/**
	 * The starting lambda, in transactions per second.
	 */
	private double initialLambda;
	/**
	 * Proposals allowed per search; one more throws.
	 */
	private int maxIterations;
	/**
	 * Turns transactions per second into transactions per solver unit; 1 until converted.
	 */
	private double perSecondToUnit = 1;
	private int iterations;

	public void setInitialLambda(double initialLambda) {
		this.initialLambda = initialLambda;
	}

	public void setMaxIterations(int maxIterations) {
		this.maxIterations = maxIterations;
	}

	@Override
	public double initLambda() {
		iterations = 0;
		return initialLambda * perSecondToUnit;
	}

	@Override
	public double getNewLambda(double inLambda, double outLambda) throws TasException {
		if (++iterations > maxIterations)
			throw new TasException("Lambda did not converge in " + maxIterations + " iterations");
		return (inLambda + outLambda) / 2;
	}

	@Override
	public boolean converge(double inLambda, double outLambda, double newLambda, double threshold) {
		return TasUtil.relErr(inLambda, outLambda) <= threshold;
	}

	@Override
	public void convertTimeUnit(TimeUnit timeUnit) {
		perSecondToUnit = timeUnit.toNanos(1) / 1e9;
	}

	@Override
	public String toString() {
		return "AverageLambdaGenerator(initialLambda " + initialLambda + "/s, maxIterations " + maxIterations + ")";
	}
}
