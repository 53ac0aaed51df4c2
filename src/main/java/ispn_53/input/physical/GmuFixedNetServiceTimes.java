/*
 * Holds three measured network times as plain values with no validation, so zero or negative input
 * is kept as given; GmuExample fills them in microseconds.
 */
package ispn_53.input.physical;

/**
 * The measured network times, in the TasConfiguration unit.
 */
public class GmuFixedNetServiceTimes {
   private double prepareRtt;
   private double commitNet;
   private double remoteGetNet;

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
}
