/*
 * Solver input; setLambda lets a closed solver change lambda each iteration.
 */
package common.input;

public interface Workload {
	public void setLambda (double lambda);
	public double numCores();
}
