/*
 * Computes every response time and network time that the GMU solvers read from the physical layer.
 * Each CPU demand from the measured service times goes through the CPU part's responseTime, and
 * round-trip or one-way times from the network model are added to it. init must run before any
 * getter: it stores the CPU part and its demands, then initialises and resets the network model.
 * Each subclass fixes that network model in its constructor, and the same instance serves every
 * solve. Read-only transactions cost nothing to prepare or commit, and each one-way time is taken
 * as half of a round trip.
 */
package ispn_53.physical.models.cpunet;

import common.exceptions.TasException;
import common.solver.physical.net.AbstractNetworkModel;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.common.GmuPhysicalLayer_I;
import ispn_53.physical.input.cpu.GmuCpuExtendedServiceTimes;

/**
 * The physical layer every GMU solver shares: each operation's time is the time its CPU demands
 * take on the CPU part plus the network times of its messages, from a network model over the
 * network part of type N.
 */
public abstract class AbstractGmuCpuNetModel<N, ECN extends GmuCpuNetExtendedServiceTimes<N>> implements GmuPhysicalLayer_I<ECN> {
   /**
    * Protected so that GmuQueueCpuCubistNetModel can reach the settings of its Cubist model.
    */
   protected final AbstractNetworkModel<N> net;
   private GmuCpuExtendedServiceTimes cpu;
   /**
    * Fetched once in init; every getter reads its demand from here.
    */
   private GmuCpuServiceTimesImpl demands;

   protected AbstractGmuCpuNetModel(AbstractNetworkModel<N> net) {
      this.net = net;
   }

   /**
    * Resets the network model after initialising it, so nothing cached in one solve is reused in
    * the next.
    */
   @Override
   public void init(ECN extendedServiceTimes) throws TasException {
      cpu = extendedServiceTimes.getCpuServiceTimes();
      demands = cpu.getServiceTimes();
      net.init(extendedServiceTimes.getNetServiceTimes());
      // Runs after init so the reset applies to the state loaded for this solve.
      net.reset();
   }

   /**
    * On the fixed CPU this returns the demand itself. On the queued CPU it returns the demand
    * times (1 + waitingFactor); for example, 100 at a factor of 0.25 gives 125.
    */
   private double cpuResponseTime(double serviceTime) {
      return cpu.responseTime(serviceTime);
   }

   @Override
   public double localGetOperationResponseTime() {
      return cpuResponseTime(demands.getLocalGetS());
   }

   @Override
   public double putOperationResponseTime() {
      return cpuResponseTime(demands.getPutS());
   }

   @Override
   public double remoteGetOperationResponseTime() {
      // Sums the requester's CPU, the round trip, and the owner's CPU spent serving the read. For
      // example, on the fixed CPU, demands of 35 and 45 with a 400 round trip give 480.
      return cpuResponseTime(demands.getLocalRemoteGetS()) + net.remoteGetRtt()
            + cpuResponseTime(demands.getRemoteRemoteGetS());
   }

   @Override
   public double remoteGetNetTime() {
      return net.remoteGetRtt();
   }

   /**
    * The reply's one-way trip.
    */
   @Override
   public double remoteGetTimeBetweenReplyAndReceipt() {
      // The request leg and the reply leg are taken as equal, so a 400 round trip gives 200.
      return net.remoteGetRtt() / 2;
   }

   @Override
   public double readOnlyXactBusinessLogicResponseTime() {
      return cpuResponseTime(demands.getReadOnlyTxBusinessLogicS());
   }

   /**
    * A read-only transaction neither prepares nor sends a commit.
    */
   @Override
   public double readOnlyXactPrepareResponseTime() {
      return 0;
   }

   @Override
   public double readOnlyXactCommitResponseTime() {
      return 0;
   }

   @Override
   public double localUpdateXactBusinessLogicResponseTime() {
      return cpuResponseTime(demands.getUpdateTxBusinessLogicS());
   }

   @Override
   public double localUpdateXactPrepareResponseTime() {
      // Sums the coordinator's prepare CPU, the prepare round trip, and the participant's
      // remote-execution CPU, counted as one serial step.
      return cpuResponseTime(demands.getUpdateTxPrepareS()) + net.prepareRtt()
            + cpuResponseTime(demands.getUpdateTxRemoteExecutionS());
   }

   @Override
   public double localUpdateXactCommitResponseTime() {
      // ackNackNetTime is not added here; callers read it on its own.
      return cpuResponseTime(demands.getUpdateTxCommitS()) + net.coordinatorCommitNetTime();
   }

   @Override
   public double localLocalRollbackResponseTime() {
      return cpuResponseTime(demands.getUpdateTxLocalLocalRollbackS());
   }

   @Override
   public double localRemoteRollbackResponseTime() {
      // Only this rollback sends a message, so only it adds the network rollback time; the
      // local-local rollback stays CPU-only.
      return cpuResponseTime(demands.getUpdateTxLocalRemoteRollbackS()) + net.coordinatorRollbackNetTime();
   }

   @Override
   public double remoteCommitResponseTime() {
      return cpuResponseTime(demands.getUpdateTxRemoteCommitS());
   }

   @Override
   public double remoteRollbackResponseTime() {
      return cpuResponseTime(demands.getUpdateTxRemoteRollbackS());
   }

   @Override
   public double coordinatorPrepareRtt() {
      return net.prepareRtt();
   }

   @Override
   public double sendPrepareNet() {
      // Half of the prepare round trip, as with remote gets.
      return net.prepareRtt() / 2;
   }

   @Override
   public double coordinatorCommitNetTime() {
      return net.coordinatorCommitNetTime();
   }

   @Override
   public double coordinatorRollbackNetTime() {
      return net.coordinatorRollbackNetTime();
   }

   @Override
   public double ackNackNetTime() {
      return net.ackNackNetTime();
   }

   @Override
   public double cpuUtilization() {
      // Reads 0 on the fixed CPU; on the queued CPU it is the load over the number of cores.
      return cpu.utilization();
   }
}
