package common.solver.closed.lambda;

import common.exceptions.TasException;
import common.util.TasUtil;

import java.util.concurrent.TimeUnit;

/**
 * Brackets the lambda whose throughput equals it and proposes the geometric middle of the
 * bracket; converges when the last input and the throughput it gave are within the threshold of
 * each other. The throughput falls as lambda grows, so the fixed point lies between an input and
 * the throughput it gave: the input is the lower end when the throughput is above it, the upper
 * end otherwise. The bracket is the narrowest such one seen since initLambda.
 */
public class GeometricBisectionLambdaGenerator implements LambdaGenerator {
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
	/**
	 * The bracket of the fixed point, in transactions per solver unit.
	 */
	private double lowerLambda, upperLambda;

	public void setInitialLambda(double initialLambda) {
		this.initialLambda = initialLambda;
	}

	public void setMaxIterations(int maxIterations) {
		this.maxIterations = maxIterations;
	}

	@Override
	public double initLambda() {
		iterations = 0;
		lowerLambda = 0;
		upperLambda = Double.POSITIVE_INFINITY;
		return initialLambda * perSecondToUnit;
	}

	@Override
	public double getNewLambda(double inLambda, double outLambda) throws TasException {
		if (++iterations > maxIterations)
			throw new TasException("Lambda did not converge in " + maxIterations + " iterations");
		lowerLambda = Math.max(lowerLambda, Math.min(inLambda, outLambda));
		upperLambda = Math.min(upperLambda, Math.max(inLambda, outLambda));
		return Math.sqrt(lowerLambda * upperLambda);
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
		return "GeometricBisectionLambdaGenerator(initialLambda " + initialLambda + "/s, maxIterations " + maxIterations + ")";
	}
}
