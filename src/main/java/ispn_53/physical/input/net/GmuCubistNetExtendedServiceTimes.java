/*
 * Holds the nine features that a Cubist network query is built from. Each feature is set on its
 * own through a setter, and the whole set is rendered as one comma-separated string.
 */
package ispn_53.physical.input.net;

/**
 * The features the Cubist oracles predict the network times from. Rates are per second.
 */
public class GmuCubistNetExtendedServiceTimes {
   /**
    * Any field left unset keeps Java's default of 0 and is rendered in the query as 0.0.
    */
   private double numNodes;
   private double numThreads;
   private double remoteNodesInCommit;
   private double prepareRate;
   private double commitRate;
   private double remoteRollbackRate;
   private double remoteGetRate;
   private double prepareMexSize;
   private double memory;

   public void setNumNodes(double numNodes) {
      this.numNodes = numNodes;
   }

   public void setNumThreads(double numThreads) {
      this.numThreads = numThreads;
   }

   public void setRemoteNodesInCommit(double remoteNodesInCommit) {
      this.remoteNodesInCommit = remoteNodesInCommit;
   }

   public void setPrepareRate(double prepareRate) {
      this.prepareRate = prepareRate;
   }

   public void setCommitRate(double commitRate) {
      this.commitRate = commitRate;
   }

   public void setRemoteRollbackRate(double remoteRollbackRate) {
      this.remoteRollbackRate = remoteRollbackRate;
   }

   public void setRemoteGetRate(double remoteGetRate) {
      this.remoteGetRate = remoteGetRate;
   }

   public void setPrepareMexSize(double prepareMexSize) {
      this.prepareMexSize = prepareMexSize;
   }

   public void setMemory(double memory) {
      this.memory = memory;
   }

   /**
    * The features comma-separated, in the order above.
    */
   public String toQueryString() {
      // Field order is feature order. GmuSolverQCCNTest multiplies the i-th value here by the i-th
      // coefficient of the prepare model, so swapping two fields changes every prediction. For
      // example, with only numNodes 4 and numThreads 2 set, the string is
      // 4.0,2.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0.
      return numNodes + "," + numThreads + "," + remoteNodesInCommit + "," + prepareRate
            + "," + commitRate + "," + remoteRollbackRate + "," + remoteGetRate + "," + prepareMexSize + "," + memory;
   }
}
