/*
 * Pairs the fixed CPU with measured network times; GmuFixedCpuNetModel solves over this pairing.
 * On this CPU each demand costs exactly its service time, and utilization reads 0.
 */
package ispn_53.physical.input.cpunet;

import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.input.cpu.GmuFixedCpuServiceTimes;
import ispn_53.physical.input.net.GmuFixedNetExtendedServiceTimes;

/**
 * A fixed CPU with measured network times.
 */
public class GmuFixedCpuFixedNetExtendedServiceTimes extends GmuCpuNetExtendedServiceTimes<GmuFixedNetExtendedServiceTimes> {

   public GmuFixedCpuFixedNetExtendedServiceTimes(GmuFixedCpuServiceTimes cpu, GmuFixedNetExtendedServiceTimes net) {
      super(cpu, net);
   }
}
