package common.config;

import common.solver.closed.lambda.LambdaGeneratorStack;

/**
 * Settings of a closed solver, read from its XML file.
 */
public class ClosedSolverConfig {
	private LambdaGeneratorStack lambdaGeneratorStack;
	/**
	 * Relative error between input lambda and throughput under which the search stops.
	 */
	private double convergenceThreshold;
	private boolean validateUnstable;
	/**
	 * Results with a higher CPU utilization count as unstable.
	 */
	private double cpuUtilizationCutPoint;
	/**
	 * When true, a growing error returns the previous result.
	 */
	private boolean convex;

	public LambdaGeneratorStack getLambdaGeneratorStack() {
		return lambdaGeneratorStack;
	}
	public void setLambdaGeneratorStack(LambdaGeneratorStack lambdaGeneratorStack) {
		this.lambdaGeneratorStack = lambdaGeneratorStack;
	}
	public double getConvergenceThreshold() {
		return convergenceThreshold;
	}
	public void setConvergenceThreshold(double convergenceThreshold) {
		this.convergenceThreshold = convergenceThreshold;
	}
	public boolean isValidateUnstable() {
		return validateUnstable;
	}
	public void setValidateUnstable(boolean validateUnstable) {
		this.validateUnstable = validateUnstable;
	}
	public double getCpuUtilizationCutPoint() {
		return cpuUtilizationCutPoint;
	}
	public void setCpuUtilizationCutPoint(double cpuUtilizationCutPoint) {
		this.cpuUtilizationCutPoint = cpuUtilizationCutPoint;
	}
	public boolean isConvex() {
		return convex;
	}
	public void setConvex(boolean convex) {
		this.convex = convex;
	}
}
