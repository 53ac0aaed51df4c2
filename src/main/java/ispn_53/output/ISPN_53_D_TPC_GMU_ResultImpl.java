/*
 * Holds the figures of one GMU solve as plain fields that a solver fills through setters and
 * callers read back. Nothing here derives one figure from another: each setter stores its value as
 * given and each getter returns it unchanged. The unstable flag starts false, and only
 * markAsUnstable changes it, with no way to clear it, so a result once marked stays unstable.
 */
package ispn_53.output;

import common.output.AbstractTasResult;

import ispn_53.probabilities.GMUProbabilities;

/**
 * The figures GmuRoASolver computes for one solve, times in the TasConfiguration unit.
 */
public class ISPN_53_D_TPC_GMU_ResultImpl extends AbstractTasResult<GMUProbabilities> implements ISPN_53_D_TPC_GMU_Result {
   /**
    * Committed transactions per TasConfiguration unit.
    */
   private double throughput;
   /**
    * Stored apart from throughput; nothing keeps throughput equal to roThroughput plus
    * wrThroughput, so each of the three holds only what its own setter was given.
    */
   private double roThroughput;
   private double wrThroughput;
   /**
    * Response time of an update transaction, aborted runs included.
    */
   private double updateXactR;
   private double readOnlyXactR;
   /**
    * Breakdown of a committing update run: local execution, prepare and commit.
    */
   private double updateXactLocalR;
   private double updateXactPrepareR;
   private double updateXactCommitR;
   /**
    * Set directly, not computed here from the two per-class response times and the write share.
    */
   private double avgR;
   /**
    * Stored with no range check, so a value above 1 is kept as given.
    */
   private double cpuUtilization;
   private double remoteGetR;
   /**
    * Lock hold times.
    */
   private double localSuccessfulHoldTime;
   private double localRemoteAbortedHoldTime;
   private double remoteSuccessfulHoldTime;
   private double remoteAbortedHoldTime;
   /**
    * Network times of the physical layer.
    */
   private double commitNetTime;
   private double prepareNetTime;
   private double remoteGetNetTime;
   private boolean unstable;

   @Override
   public void markAsUnstable() {
      // One-way: no method sets the flag back to false, so a marked object keeps the mark through
      // any later setter calls.
      unstable = true;
   }

   @Override
   public boolean isUnstable() {
      return unstable;
   }

   /**
    * The committed throughput, which is what throughput counts.
    */
   @Override
   public double netThroughput() {
      return throughput;
   }

   /**
    * Reads the same field as netThroughput, so the two can never differ.
    */
   @Override
   public double throughput() {
      return throughput;
   }

   /**
    * Also changes what netThroughput returns, since they share this field.
    */
   public void setThroughput(double throughput) {
      this.throughput = throughput;
   }

   @Override
   public double roThroughput() {
      return roThroughput;
   }

   public void setRoThroughput(double roThroughput) {
      this.roThroughput = roThroughput;
   }

   @Override
   public double wrThroughput() {
      return wrThroughput;
   }

   public void setWrThroughput(double wrThroughput) {
      this.wrThroughput = wrThroughput;
   }

   @Override
   public double updateXactR() {
      return updateXactR;
   }

   public void setUpdateXactR(double updateXactR) {
      this.updateXactR = updateXactR;
   }

   @Override
   public double readOnlyXactR() {
      return readOnlyXactR;
   }

   public void setReadOnlyXactR(double readOnlyXactR) {
      this.readOnlyXactR = readOnlyXactR;
   }

   @Override
   public double updateXactLocalR() {
      return updateXactLocalR;
   }

   public void setUpdateXactLocalR(double updateXactLocalR) {
      this.updateXactLocalR = updateXactLocalR;
   }

   @Override
   public double updateXactPrepareR() {
      return updateXactPrepareR;
   }

   public void setUpdateXactPrepareR(double updateXactPrepareR) {
      this.updateXactPrepareR = updateXactPrepareR;
   }

   @Override
   public double updateXactCommitR() {
      return updateXactCommitR;
   }

   public void setUpdateXactCommitR(double updateXactCommitR) {
      this.updateXactCommitR = updateXactCommitR;
   }

   @Override
   public double avgR() {
      // Returns the stored average; with GmuExample's inputs it is printed in microseconds next to
      // the two per-class response times.
      return avgR;
   }

   public void setAvgR(double avgR) {
      this.avgR = avgR;
   }

   @Override
   public double cpuUtilization() {
      return cpuUtilization;
   }

   public void setCpuUtilization(double cpuUtilization) {
      this.cpuUtilization = cpuUtilization;
   }

   public double getRemoteGetR() {
      return remoteGetR;
   }

   public void setRemoteGetR(double remoteGetR) {
      this.remoteGetR = remoteGetR;
   }

   public double getLocalSuccessfulHoldTime() {
      return localSuccessfulHoldTime;
   }

   /**
    * The successful and aborted hold times are separate fields, and none is summed into another
    * here.
    */
   public void setLocalSuccessfulHoldTime(double localSuccessfulHoldTime) {
      this.localSuccessfulHoldTime = localSuccessfulHoldTime;
   }

   public double getLocalRemoteAbortedHoldTime() {
      return localRemoteAbortedHoldTime;
   }

   public void setLocalRemoteAbortedHoldTime(double localRemoteAbortedHoldTime) {
      this.localRemoteAbortedHoldTime = localRemoteAbortedHoldTime;
   }

   public double getRemoteSuccessfulHoldTime() {
      return remoteSuccessfulHoldTime;
   }

   public void setRemoteSuccessfulHoldTime(double remoteSuccessfulHoldTime) {
      this.remoteSuccessfulHoldTime = remoteSuccessfulHoldTime;
   }

   public double getRemoteAbortedHoldTime() {
      return remoteAbortedHoldTime;
   }

   public void setRemoteAbortedHoldTime(double remoteAbortedHoldTime) {
      this.remoteAbortedHoldTime = remoteAbortedHoldTime;
   }

   public double getCommitNetTime() {
      return commitNetTime;
   }

   /**
    * Stored for reading alongside the response times; no accessor here combines the network times
    * into another figure.
    */
   public void setCommitNetTime(double commitNetTime) {
      this.commitNetTime = commitNetTime;
   }

   public double getPrepareNetTime() {
      return prepareNetTime;
   }

   public void setPrepareNetTime(double prepareNetTime) {
      this.prepareNetTime = prepareNetTime;
   }

   public double getRemoteGetNetTime() {
      return remoteGetNetTime;
   }

   /**
    * Like every other setter here it overwrites the previous value, so a solver filling the same
    * object twice keeps only its second set of figures.
    */
   public void setRemoteGetNetTime(double remoteGetNetTime) {
      this.remoteGetNetTime = remoteGetNetTime;
   }
}
