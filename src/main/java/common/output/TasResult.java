/*
 * Metrics a solver returns; AbstractClosedSolver reads throughput() as its output lambda and
 * cpuUtilization() to reject results above the configured cut point, and unstable results can be
 * flagged.
 */
package common.output;

import common.probabilities.Probabilities;

public interface TasResult<P extends Probabilities> extends Result<P> {
	public double cpuUtilization();
	public double throughput();
	public void markAsUnstable();
	public boolean isUnstable();
	public double wrThroughput();
	public double roThroughput();
	public P getProbabilities();
	public double netThroughput();
	public void setProbabilities(P probabilities);
	
	public double updateXactR();
	public double readOnlyXactR();
	public double updateXactCommitR();
	public double updateXactPrepareR();
	public double updateXactLocalR();
	public double avgR ();
}
