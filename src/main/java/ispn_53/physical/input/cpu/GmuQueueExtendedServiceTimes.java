package ispn_53.physical.input.cpu;

import common.exceptions.TasException;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;

import queuing.open.OpenClazz;

/**
 * A node's CPU as one M/M/c queue, c being its cores, shared by the given classes: a demand s
 * takes s (1 + C(c, cU) / (c (1 - U))), C being Erlang's C formula and U the utilization.
 */
public class GmuQueueExtendedServiceTimes implements GmuCpuExtendedServiceTimes {
   private final GmuCpuServiceTimesImpl serviceTimes;
   private final double utilization;
   /**
    * Mean queueing delay per unit of service time.
    */
   private final double waitingFactor;

   /**
    * Throws TasException when the classes saturate the CPU (U >= 1).
    */
   public GmuQueueExtendedServiceTimes(OpenClazz[] classes, int numCores, GmuCpuServiceTimesImpl serviceTimes) throws TasException {
      this.serviceTimes = serviceTimes;
      double load = 0;
      for (OpenClazz clazz : classes)
         load += clazz.getLambda() * clazz.getServiceTime();
      utilization = load / numCores;
      if (utilization >= 1)
         throw new TasException("The CPU is saturated: utilization " + utilization);
      waitingFactor = erlangC(numCores, load) / (numCores * (1 - utilization));
   }

   /**
    * Probability that an arrival waits at c servers offered the load a (Erlang's C formula).
    */
   private static double erlangC(int c, double a) {
      double sum = 0;
      // a^k / k!
      double term = 1;
      for (int k = 0; k < c; k++) {
         sum += term;
         term *= a / (k + 1);
      }
      double waiting = term / (1 - a / c);
      return waiting / (sum + waiting);
   }

   @Override
   public GmuCpuServiceTimesImpl getServiceTimes() {
      return serviceTimes;
   }

   @Override
   public double responseTime(double serviceTime) {
      return serviceTime * (1 + waitingFactor);
   }

   @Override
   public double utilization() {
      return utilization;
   }
}
