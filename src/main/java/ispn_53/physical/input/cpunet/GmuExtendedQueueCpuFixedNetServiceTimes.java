/*
 * Pairs a queued CPU with measured network times, so that only these two kinds can be combined;
 * GmuQueueCpuFixedNetModel solves over this pairing.
 */
package ispn_53.physical.input.cpunet;

import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.input.cpu.GmuQueueExtendedServiceTimes;
import ispn_53.physical.input.net.GmuFixedNetExtendedServiceTimes;

/**
 * A queued CPU with measured network times.
 */
public class GmuExtendedQueueCpuFixedNetServiceTimes extends GmuCpuNetExtendedServiceTimes<GmuFixedNetExtendedServiceTimes> {

   public GmuExtendedQueueCpuFixedNetServiceTimes(GmuQueueExtendedServiceTimes cpu, GmuFixedNetExtendedServiceTimes net) {
      super(cpu, net);
   }
}
