/*
 * Binds the shared CPU-and-network model to a queued CPU and a new measured-network model. CPU
 * demands are therefore inflated by queueing at the load of the current solve.
 */
package ispn_53.physical.models.cpunet;

import ispn_53.physical.input.cpunet.GmuExtendedQueueCpuFixedNetServiceTimes;
import ispn_53.physical.input.net.GmuFixedNetExtendedServiceTimes;
import ispn_53.physical.models.net.GmuFixedNetModel;

/**
 * A queued CPU with measured network times.
 */
public class GmuQueueCpuFixedNetModel extends AbstractGmuCpuNetModel<GmuFixedNetExtendedServiceTimes, GmuExtendedQueueCpuFixedNetServiceTimes> {

   public GmuQueueCpuFixedNetModel() {
      super(new GmuFixedNetModel());
   }
}
