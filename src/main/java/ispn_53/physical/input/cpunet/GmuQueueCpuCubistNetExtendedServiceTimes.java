package ispn_53.physical.input.cpunet;

import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.input.cpu.GmuQueueExtendedServiceTimes;
import ispn_53.physical.input.net.GmuCubistNetExtendedServiceTimes;

/**
 * A queued CPU with network times predicted by the Cubist oracles.
 */
public class GmuQueueCpuCubistNetExtendedServiceTimes extends GmuCpuNetExtendedServiceTimes<GmuCubistNetExtendedServiceTimes> {

   public GmuQueueCpuCubistNetExtendedServiceTimes(GmuQueueExtendedServiceTimes cpu, GmuCubistNetExtendedServiceTimes net) {
      super(cpu, net);
   }
}
