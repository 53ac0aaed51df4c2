package ispn_53.input;

import common.input.Workload;

/**
 * The workload of the GMU model, filled by the caller through its setters. Times are in the
 * TasConfiguration unit.
 */
public class ISPN_52_TPC_GMU_Workload implements Workload {
   /**
    * Arrival rate of update and read-only transactions of all nodes together, per
    * TasConfiguration unit.
    */
   private double lambda;
   /**
    * Share of update transactions, 0 to 1.
    */
   private double writePercentage;
   private double numNodes;
   private double threadsPerNode;
   /**
    * CPU cores of one node.
    */
   private int numCores;
   /**
    * Writes of an update transaction.
    */
   private double writeOpsPerTx;
   /**
    * Reads of an update transaction.
    */
   private double readsPerWrXact;
   /**
    * Reads of a read-only transaction.
    */
   private double readsPerROXact;
   /**
    * The read after which an update transaction issues its first write.
    */
   private double firstWriteIndex;
   /**
    * Nodes holding a copy of each item.
    */
   private double replicationDegree;
   /**
    * Probability that two accesses hit the same item.
    */
   private double applicationContentionFactor;
   /**
    * Probability that a read is served by a local copy.
    */
   private double localAccessProbability;
   /**
    * Probability that this node is the primary owner of an item.
    */
   private double localPrimaryOwnerProbability;
   private double localCommitQueueWaitingTime;
   private double remoteCommitQueueWaitingTime;
   private double remoteGetWaitingTime;
   private double prepareMessageSize;
   private double mem;

   @Override
   public double numCores() {
      return numCores;
   }

   public double getLambda() {
      return lambda;
   }

   @Override
   public void setLambda(double lambda) {
      this.lambda = lambda;
   }

   public double getWritePercentage() {
      return writePercentage;
   }

   public void setWritePercentage(double writePercentage) {
      this.writePercentage = writePercentage;
   }

   public double getNumNodes() {
      return numNodes;
   }

   public void setNumNodes(double numNodes) {
      this.numNodes = numNodes;
   }

   public double getThreadsPerNode() {
      return threadsPerNode;
   }

   public void setThreadsPerNode(double threadsPerNode) {
      this.threadsPerNode = threadsPerNode;
   }

   public int getNumCores() {
      return numCores;
   }

   public void setNumCores(int numCores) {
      this.numCores = numCores;
   }

   public double getWriteOpsPerTx() {
      return writeOpsPerTx;
   }

   public void setWriteOpsPerTx(double writeOpsPerTx) {
      this.writeOpsPerTx = writeOpsPerTx;
   }

   public double getReadsPerWrXact() {
      return readsPerWrXact;
   }

   public void setReadsPerWrXact(double readsPerWrXact) {
      this.readsPerWrXact = readsPerWrXact;
   }

   public double getReadsPerROXact() {
      return readsPerROXact;
   }

   public void setReadsPerROXact(double readsPerROXact) {
      this.readsPerROXact = readsPerROXact;
   }

   public double getFirstWriteIndex() {
      return firstWriteIndex;
   }

   public void setFirstWriteIndex(double firstWriteIndex) {
      this.firstWriteIndex = firstWriteIndex;
   }

   public double getReplicationDegree() {
      return replicationDegree;
   }

   public void setReplicationDegree(double replicationDegree) {
      this.replicationDegree = replicationDegree;
   }

   public double getApplicationContentionFactor() {
      return applicationContentionFactor;
   }

   public void setApplicationContentionFactor(double applicationContentionFactor) {
      this.applicationContentionFactor = applicationContentionFactor;
   }

   public double getLocalAccessProbability() {
      return localAccessProbability;
   }

   public void setLocalAccessProbability(double localAccessProbability) {
      this.localAccessProbability = localAccessProbability;
   }

   public double getLocalPrimaryOwnerProbability() {
      return localPrimaryOwnerProbability;
   }

   public void setLocalPrimaryOwnerProbability(double localPrimaryOwnerProbability) {
      this.localPrimaryOwnerProbability = localPrimaryOwnerProbability;
   }

   public double getLocalCommitQueueWaitingTime() {
      return localCommitQueueWaitingTime;
   }

   public void setLocalCommitQueueWaitingTime(double localCommitQueueWaitingTime) {
      this.localCommitQueueWaitingTime = localCommitQueueWaitingTime;
   }

   public double getRemoteCommitQueueWaitingTime() {
      return remoteCommitQueueWaitingTime;
   }

   public void setRemoteCommitQueueWaitingTime(double remoteCommitQueueWaitingTime) {
      this.remoteCommitQueueWaitingTime = remoteCommitQueueWaitingTime;
   }

   public double getRemoteGetWaitingTime() {
      return remoteGetWaitingTime;
   }

   public void setRemoteGetWaitingTime(double remoteGetWaitingTime) {
      this.remoteGetWaitingTime = remoteGetWaitingTime;
   }

   public double getPrepareMessageSize() {
      return prepareMessageSize;
   }

   public void setPrepareMessageSize(double prepareMessageSize) {
      this.prepareMessageSize = prepareMessageSize;
   }

   public double getMem() {
      return mem;
   }

   public void setMem(double mem) {
      this.mem = mem;
   }
}
