/*
 * Holds a mutable set of the GMUProbabilities values: three aggregate abort probabilities, six
 * retry figures and three per-index abort arrays. The interface methods and the get/set pairs read
 * and write the same fields, so a value set through a setter is returned by both kinds of getter.
 * The per-index getters and setters take a 1-based index and subtract one before using the array.
 * commitProbability returns a constant 0.
 */
package ispn_53.probabilities;

public class ISPN_53_R_TPC_GMU_Probabilities implements GMUProbabilities {

   /**
    * All three arrays get the same size at construction; index i in 1..length maps to slot i-1,
    * and an index of 0 or above the length throws ArrayIndexOutOfBoundsException.
    */
   private double encounterTimeAbort[];
   private double localPrepareAbort[];
   private double remotePrepareAbort[];
   private double numRetriesUponEarlyAbort;
   private double numRetriesUponLocalAbort;
   private double numRetriesUponRemoteAbort;
   private double totalEarlyAbortRetries;
   private double totalLocalAbortRetries;
   private double totalRemoteAbortRetries;
   private double encounterTimeEarlyAbortProbability;
   private double localPrepareAbortProbability;
   private double remotePrepareAbortProbability;

   /**
    * Array size used by the no-argument constructor, so indices 1 to 100 are valid for those
    * instances.
    */
   private static final int NUM_MAX_ABORTABLE_OPS = 100;

   public ISPN_53_R_TPC_GMU_Probabilities() {
      encounterTimeAbort = new double[NUM_MAX_ABORTABLE_OPS];
      localPrepareAbort = new double[NUM_MAX_ABORTABLE_OPS];
      remotePrepareAbort = new double[NUM_MAX_ABORTABLE_OPS];
   }

   /**
    * Lets the caller choose the array size; with numMaxOps of 0, every per-index call throws, and
    * a negative value throws NegativeArraySizeException.
    */
   public ISPN_53_R_TPC_GMU_Probabilities(int numMaxOps) {
      encounterTimeAbort = new double[numMaxOps];
      localPrepareAbort = new double[numMaxOps];
      remotePrepareAbort = new double[numMaxOps];
   }

   @Override
   public double encounterTimeEarlyAbortProbability() {
      return encounterTimeEarlyAbortProbability;
   }

   @Override
   public double localPrepareAbortProbability() {
      return localPrepareAbortProbability;
   }

   @Override
   public double remotePrepareAbortProbability() {
      return remotePrepareAbortProbability;
   }

   /**
    * Returns 0 whatever the stored fields hold.
    */
   @Override
   public double commitProbability() {
      return 0;
   }

   @Override
   public double encounterTimeEarlyAbortProbability(int i) {
      // For example, i = 1 reads slot 0 and i = 100 reads slot 99 of a default-sized array.
      return encounterTimeAbort[i - 1];
   }

   @Override
   public double localPrepareTimeAbortProbability(int i) {
      return localPrepareAbort[i - 1];
   }

   @Override
   public double remotePrepareTimeAbortProbability(int i) {
      return remotePrepareAbort[i - 1];
   }

   @Override
   public double numRetriesUponEarlyAbort() {
      return numRetriesUponEarlyAbort;
   }

   @Override
   public double numRetriesUponLocalAbort() {
      return numRetriesUponLocalAbort;
   }

   @Override
   public double numRetriesUponRemoteAbort() {
      return numRetriesUponRemoteAbort;
   }

   @Override
   public double totalEarlyAbortRetries() {
      return totalEarlyAbortRetries;
   }

   @Override
   public double totalLocalAbortRetries() {
      return totalLocalAbortRetries;
   }

   @Override
   public double totalRemoteAbortRetries() {
      return totalRemoteAbortRetries;
   }

   /**
    * These accessors share their fields with the interface methods above, so either route sees the
    * same value.
    */
   public double getNumRetriesUponEarlyAbort() {
      return numRetriesUponEarlyAbort;
   }

   public void setNumRetriesUponEarlyAbort(double numRetriesUponEarlyAbort) {
      this.numRetriesUponEarlyAbort = numRetriesUponEarlyAbort;
   }

   public double getNumRetriesUponLocalAbort() {
      return numRetriesUponLocalAbort;
   }

   public void setNumRetriesUponLocalAbort(double numRetriesUponLocalAbort) {
      this.numRetriesUponLocalAbort = numRetriesUponLocalAbort;
   }

   public double getNumRetriesUponRemoteAbort() {
      return numRetriesUponRemoteAbort;
   }

   public void setNumRetriesUponRemoteAbort(double numRetriesUponRemoteAbort) {
      this.numRetriesUponRemoteAbort = numRetriesUponRemoteAbort;
   }

   public double getTotalEarlyAbortRetries() {
      return totalEarlyAbortRetries;
   }

   public void setTotalEarlyAbortRetries(double totalEarlyAbortRetries) {
      this.totalEarlyAbortRetries = totalEarlyAbortRetries;
   }

   public double getTotalLocalAbortRetries() {
      return totalLocalAbortRetries;
   }

   public void setTotalLocalAbortRetries(double totalLocalAbortRetries) {
      this.totalLocalAbortRetries = totalLocalAbortRetries;
   }

   public double getTotalRemoteAbortRetries() {
      return totalRemoteAbortRetries;
   }

   public void setTotalRemoteAbortRetries(double totalRemoteAbortRetries) {
      this.totalRemoteAbortRetries = totalRemoteAbortRetries;
   }

   public double getEncounterTimeEarlyAbortProbability() {
      return encounterTimeEarlyAbortProbability;
   }

   public void setEncounterTimeEarlyAbortProbability(double encounterTimeEarlyAbortProbability) {
      this.encounterTimeEarlyAbortProbability = encounterTimeEarlyAbortProbability;
   }

   public double getLocalPrepareAbortProbability() {
      return localPrepareAbortProbability;
   }

   public void setLocalPrepareAbortProbability(double localPrepareAbortProbability) {
      this.localPrepareAbortProbability = localPrepareAbortProbability;
   }

   public double getRemotePrepareAbortProbability() {
      return remotePrepareAbortProbability;
   }

   public void setRemotePrepareAbortProbability(double remotePrepareAbortProbability) {
      this.remotePrepareAbortProbability = remotePrepareAbortProbability;
   }

   /**
    * Uses the same 1-based mapping as encounterTimeEarlyAbortProbability(int):
    * setEncounterTimeAbortProb(3, 0.2) writes slot 2, and encounterTimeEarlyAbortProbability(3)
    * then returns 0.2.
    */
   public void setEncounterTimeAbortProb(int index, double val) {
      this.encounterTimeAbort[index - 1] = val;
   }

   public void setLocalPrepareAbort(int index, double val) {
      this.localPrepareAbort[index - 1] = val;
   }

   public void setRemotePrepareAbort(int index, double val) {
      this.remotePrepareAbort[index - 1] = val;
   }

   @Override
   public String toString() {
      // Prints only the three aggregate probabilities, leaving out the arrays and retry figures.
      return "encounterTimeEarlyAbortProbability=" + encounterTimeEarlyAbortProbability +
            ", localPrepareAbortProbability=" + localPrepareAbortProbability +
            ", remotePrepareAbortProbability=" + remotePrepareAbortProbability + '}';
   }
}
