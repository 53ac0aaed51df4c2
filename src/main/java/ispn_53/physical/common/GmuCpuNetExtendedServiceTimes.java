package ispn_53.physical.common;

import ispn_53.physical.input.cpu.GmuCpuExtendedServiceTimes;

/**
 * The service times one solve hands to the physical layer: the CPU part and a network part of
 * type N.
 */
public abstract class GmuCpuNetExtendedServiceTimes<N> {
   private final GmuCpuExtendedServiceTimes cpuServiceTimes;
   private final N netServiceTimes;

   protected GmuCpuNetExtendedServiceTimes(GmuCpuExtendedServiceTimes cpuServiceTimes, N netServiceTimes) {
      this.cpuServiceTimes = cpuServiceTimes;
      this.netServiceTimes = netServiceTimes;
   }

   public GmuCpuExtendedServiceTimes getCpuServiceTimes() {
      return cpuServiceTimes;
   }

   public N getNetServiceTimes() {
      return netServiceTimes;
   }
}
