package ispn_53.physical.input.cpunet;

import common.input.PhysicalServiceTimes;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;

/**
 * Measured service times made of the CPU demands and a network part of type N.
 */
public abstract class GmuCpuNetServiceTimes<N> implements PhysicalServiceTimes {
   private GmuCpuServiceTimesImpl cpuServiceTimes;
   private N netServiceTimes;

   public GmuCpuServiceTimesImpl getCpuServiceTimes() {
      return cpuServiceTimes;
   }

   public void setCpuServiceTimes(GmuCpuServiceTimesImpl cpuServiceTimes) {
      this.cpuServiceTimes = cpuServiceTimes;
   }

   public N getNetServiceTimes() {
      return netServiceTimes;
   }

   public void setNetServiceTimes(N netServiceTimes) {
      this.netServiceTimes = netServiceTimes;
   }
}
