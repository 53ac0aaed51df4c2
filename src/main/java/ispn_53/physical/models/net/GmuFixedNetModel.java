/*
 * Returns network times read directly from the service times passed to init, so init must run
 * before any query. Commit and rollback come from separate getters, the ack/nack time is always
 * zero, and reset has nothing to clear because no value is cached.
 */
package ispn_53.physical.models.net;

import common.exceptions.TasException;
import common.solver.physical.net.AbstractNetworkModel;

import ispn_53.physical.input.net.GmuFixedNetExtendedServiceTimes;

public class GmuFixedNetModel extends AbstractNetworkModel<GmuFixedNetExtendedServiceTimes> {

   @Override
   public void init(GmuFixedNetExtendedServiceTimes st) throws TasException {
      super.setServiceTimes(st);
   }

   public double coordinatorCommitNetTime() {
      return super.serviceTimes.getCommitNet();
   }

   public double coordinatorRollbackNetTime() {
      return super.serviceTimes.getRollbackNet();
   }

   public double ackNackNetTime() {
      return 0;

   }

   public double prepareRtt() {
      return super.serviceTimes.getPrepareRtt();
   }

   public double remoteGetRtt() {
      return super.serviceTimes.getRemoteGetNet();
   }

   @Override
   public void reset() {
   }
}
