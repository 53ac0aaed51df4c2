package ispn_53.physical.input.net;

/**
 * The measured network times handed to GmuFixedNetModel.
 */
public class GmuFixedNetExtendedServiceTimes {
   private double prepareRtt;
   private double commitNet;
   private double remoteGetNet;
   private double rollbackNet;

   public double getPrepareRtt() {
      return prepareRtt;
   }

   public void setPrepareRtt(double prepareRtt) {
      this.prepareRtt = prepareRtt;
   }

   public double getCommitNet() {
      return commitNet;
   }

   public void setCommitNet(double commitNet) {
      this.commitNet = commitNet;
   }

   public double getRemoteGetNet() {
      return remoteGetNet;
   }

   public void setRemoteGetNet(double remoteGetNet) {
      this.remoteGetNet = remoteGetNet;
   }

   public double getRollbackNet() {
      return rollbackNet;
   }

   public void setRollbackNet(double rollbackNet) {
      this.rollbackNet = rollbackNet;
   }
}
