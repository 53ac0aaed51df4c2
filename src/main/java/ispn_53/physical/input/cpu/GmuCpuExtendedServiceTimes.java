package ispn_53.physical.input.cpu;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;

/**
 * The CPU of a node as one solve sees it: the measured demands and the time each takes there.
 */
public interface GmuCpuExtendedServiceTimes {

   GmuCpuServiceTimesImpl getServiceTimes();

   /**
    * The time a demand of the given service time takes on this CPU.
    */
   double responseTime(double serviceTime);

   double utilization();
}
