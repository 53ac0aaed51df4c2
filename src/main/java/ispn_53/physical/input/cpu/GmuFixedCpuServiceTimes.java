package ispn_53.physical.input.cpu;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;

/**
 * The measured demands as they are: a demand takes exactly its service time and no load is
 * derived.
 */
public class GmuFixedCpuServiceTimes implements GmuCpuExtendedServiceTimes {
   private final GmuCpuServiceTimesImpl serviceTimes;

   public GmuFixedCpuServiceTimes(GmuCpuServiceTimesImpl serviceTimes) {
      this.serviceTimes = serviceTimes;
   }

   @Override
   public GmuCpuServiceTimesImpl getServiceTimes() {
      return serviceTimes;
   }

   @Override
   public double responseTime(double serviceTime) {
      return serviceTime;
   }

   @Override
   public double utilization() {
      return 0;
   }
}
