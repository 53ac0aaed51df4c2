package ispn_53.physical.input.net;

import ispn_53.input.physical.GmuFixedNetServiceTimes;

/**
 * The measured network times handed to GmuFixedNetModel, with the rollback's.
 */
public class GmuFixedNetExtendedServiceTimes extends GmuFixedNetServiceTimes {
   private double rollbackNet;

   public double getRollbackNet() {
      return rollbackNet;
   }

   public void setRollbackNet(double rollbackNet) {
      this.rollbackNet = rollbackNet;
   }
}
