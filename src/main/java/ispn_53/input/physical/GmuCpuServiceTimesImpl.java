/*
 * Holds the thirteen CPU demands of a GMU transaction's operations as plain values, which the
 * caller fills through setters and soundCheck validates in one pass. The setters accept any
 * double, so a bad value is caught only when soundCheck runs.
 */
package ispn_53.input.physical;

import common.exceptions.TasException;
import common.util.TasUtil;

/**
 * The measured CPU demands of the operations of a GMU transaction, in the TasConfiguration unit.
 */
public class GmuCpuServiceTimesImpl {
   /**
    * Each demand starts at 0, which soundCheck accepts because it tests for non-negative rather
    * than strictly positive values, so an unset demand passes as zero cost.
    */
   private double localGetS;
   private double putS;
   private double localRemoteGetS;
   private double remoteRemoteGetS;
   private double readOnlyTxBusinessLogicS;
   private double updateTxBusinessLogicS;
   private double updateTxPrepareS;
   private double updateTxCommitS;
   private double updateTxLocalLocalRollbackS;
   private double updateTxLocalRemoteRollbackS;
   private double updateTxRemoteExecutionS;
   private double updateTxRemoteCommitS;
   private double updateTxRemoteRollbackS;

   /**
    * Throws TasException naming the first demand that is negative or not a number.
    */
   public void soundCheck() throws TasException {
      // Checks run in field order and checkPositive throws at the first failure, so only one bad
      // demand is reported per call: with putS at -1 and the rest valid, the message is "putS -1.0
      // is not non-negative".
      TasUtil.checkPositive(localGetS, false, "localGetS");
      TasUtil.checkPositive(putS, false, "putS");
      TasUtil.checkPositive(localRemoteGetS, false, "localRemoteGetS");
      TasUtil.checkPositive(remoteRemoteGetS, false, "remoteRemoteGetS");
      TasUtil.checkPositive(readOnlyTxBusinessLogicS, false, "readOnlyTxBusinessLogicS");
      TasUtil.checkPositive(updateTxBusinessLogicS, false, "updateTxBusinessLogicS");
      TasUtil.checkPositive(updateTxPrepareS, false, "updateTxPrepareS");
      TasUtil.checkPositive(updateTxCommitS, false, "updateTxCommitS");
      TasUtil.checkPositive(updateTxLocalLocalRollbackS, false, "updateTxLocalLocalRollbackS");
      TasUtil.checkPositive(updateTxLocalRemoteRollbackS, false, "updateTxLocalRemoteRollbackS");
      TasUtil.checkPositive(updateTxRemoteExecutionS, false, "updateTxRemoteExecutionS");
      TasUtil.checkPositive(updateTxRemoteCommitS, false, "updateTxRemoteCommitS");
      // When this last check passes the method returns normally and changes no field, so calling
      // it again gives the same outcome.
      TasUtil.checkPositive(updateTxRemoteRollbackS, false, "updateTxRemoteRollbackS");
   }

   public double getLocalGetS() {
      return localGetS;
   }

   /**
    * Stores the value unchecked; a negative or NaN demand is held until soundCheck rejects it.
    */
   public void setLocalGetS(double localGetS) {
      this.localGetS = localGetS;
   }

   public double getPutS() {
      return putS;
   }

   public void setPutS(double putS) {
      this.putS = putS;
   }

   public double getLocalRemoteGetS() {
      return localRemoteGetS;
   }

   public void setLocalRemoteGetS(double localRemoteGetS) {
      this.localRemoteGetS = localRemoteGetS;
   }

   public double getRemoteRemoteGetS() {
      return remoteRemoteGetS;
   }

   public void setRemoteRemoteGetS(double remoteRemoteGetS) {
      this.remoteRemoteGetS = remoteRemoteGetS;
   }

   public double getReadOnlyTxBusinessLogicS() {
      return readOnlyTxBusinessLogicS;
   }

   public void setReadOnlyTxBusinessLogicS(double readOnlyTxBusinessLogicS) {
      this.readOnlyTxBusinessLogicS = readOnlyTxBusinessLogicS;
   }

   public double getUpdateTxBusinessLogicS() {
      return updateTxBusinessLogicS;
   }

   public void setUpdateTxBusinessLogicS(double updateTxBusinessLogicS) {
      this.updateTxBusinessLogicS = updateTxBusinessLogicS;
   }

   public double getUpdateTxPrepareS() {
      return updateTxPrepareS;
   }

   public void setUpdateTxPrepareS(double updateTxPrepareS) {
      this.updateTxPrepareS = updateTxPrepareS;
   }

   public double getUpdateTxCommitS() {
      return updateTxCommitS;
   }

   public void setUpdateTxCommitS(double updateTxCommitS) {
      this.updateTxCommitS = updateTxCommitS;
   }

   public double getUpdateTxLocalLocalRollbackS() {
      return updateTxLocalLocalRollbackS;
   }

   /**
    * Like every setter here it stores the value as given; the two local rollback demands are
    * checked separately and neither is derived from the other.
    */
   public void setUpdateTxLocalLocalRollbackS(double updateTxLocalLocalRollbackS) {
      this.updateTxLocalLocalRollbackS = updateTxLocalLocalRollbackS;
   }

   public double getUpdateTxLocalRemoteRollbackS() {
      return updateTxLocalRemoteRollbackS;
   }

   public void setUpdateTxLocalRemoteRollbackS(double updateTxLocalRemoteRollbackS) {
      this.updateTxLocalRemoteRollbackS = updateTxLocalRemoteRollbackS;
   }

   public double getUpdateTxRemoteExecutionS() {
      return updateTxRemoteExecutionS;
   }

   public void setUpdateTxRemoteExecutionS(double updateTxRemoteExecutionS) {
      this.updateTxRemoteExecutionS = updateTxRemoteExecutionS;
   }

   public double getUpdateTxRemoteCommitS() {
      return updateTxRemoteCommitS;
   }

   public void setUpdateTxRemoteCommitS(double updateTxRemoteCommitS) {
      this.updateTxRemoteCommitS = updateTxRemoteCommitS;
   }

   public double getUpdateTxRemoteRollbackS() {
      return updateTxRemoteRollbackS;
   }

   /**
    * A field added to this class is validated only if soundCheck gains a check line for it.
    */
   public void setUpdateTxRemoteRollbackS(double updateTxRemoteRollbackS) {
      this.updateTxRemoteRollbackS = updateTxRemoteRollbackS;
   }
}
