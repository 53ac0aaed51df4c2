/*
 * Checks one open solve at a time, mostly on the four-node example at lambda 0.01, against values
 * worked out by hand: the throughput implied by the response time, write counts per read, abort
 * probabilities per read, and a CPU utilization rebuilt from the workload and the demands. The
 * helpers build the workload and a stack that holds only the named open solver. The error cases
 * confirm that a bad demand and a saturating lambda both surface as a TasException with a telling
 * message.
 */
package ispn_53.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import common.exceptions.TasException;

import ispn_53.example.GmuExample;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.output.ISPN_53_D_TPC_GMU_Result;
import ispn_53.output.ISPN_53_D_TPC_GMU_ResultImpl;
import ispn_53.probabilities.GMUProbabilities;

import java.util.List;

import org.junit.Test;

import support.Stacks;

/**
 * The open solvers alone, as SolverFactory stacks them without a probability generator: one solve
 * from all-zero abort probabilities.
 */
public class GmuSolverTest {

   private static ISPN_52_TPC_GMU_Workload workload(double lambda) {
      ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(4);
      // Lambda is overridden because no closed solver is stacked to search for it.
      workload.setLambda(lambda);
      return workload;
   }

   private static ISPN_53_D_TPC_GMU_Result solve(String openSolver, ISPN_52_TPC_GMU_Workload workload,
         GmuQueueCpuFixedNetServiceTimes serviceTimes) throws TasException {
      // Only the open solver is stacked: there is no generator, closed solver or wrapper, so
      // probabilities start at zero.
      return Stacks.build(openSolver, null, null, null).solve(workload, serviceTimes);
   }

   @Test
   public void theOpenSolverGivesTheClosedThroughputOfItsResponseTime() throws TasException {
      ISPN_53_D_TPC_GMU_Result result = solve(Stacks.OPEN, workload(0.01), GmuExample.serviceTimes());

      // 4 times 4 transactions in flight divided by the mean response time gives the throughput by
      // Little's law, matched here to 1e-12.
      assertEquals(4 * 4 / result.avgR(), result.throughput(), 1e-12);
      GMUProbabilities p = result.getProbabilities();
      // Each of the three probabilities must lie in the closed range from 0 to 1.
      for (double probability : new double[] {p.encounterTimeEarlyAbortProbability(), p.localPrepareAbortProbability(), p.remotePrepareAbortProbability()})
         assertTrue(probability >= 0 && probability <= 1);
   }

   @Test
   public void aNegativeCpuDemandIsRefused() {
      GmuQueueCpuFixedNetServiceTimes serviceTimes = GmuExample.serviceTimes();
      // A negative put demand must be refused with a message that starts with the field's name.
      serviceTimes.getCpuServiceTimes().setPutS(-1);
      try {
         solve(Stacks.OPEN, workload(0.01), serviceTimes);
         fail();
      } catch (TasException e) {
         assertTrue(e.getMessage().startsWith("putS"));
      }
   }

   /**
    * 10 reads, first write after read 2, 2 writes: the second is issued once the gap of 8 reads is
    * full.
    */
   @Test
   public void writesIssuedByEachRead() throws TasException {
      GmuSolverQCFN solver = new GmuSolverQCFN();
      solver.solve(workload(0.01), GmuExample.serviceTimes());

      // Counts include read i itself: reads 3 through 9 still show one write, and read 10 is where
      // the second write arrives.
      assertEquals(0, solver.numWritesAtReadI(2), 0);
      assertEquals(1, solver.numWritesAtReadI(3), 0);
      assertEquals(1, solver.numWritesAtReadI(9), 0);
      assertEquals(2, solver.numWritesAtReadI(10), 0);
   }

   @Test
   public void readsUpToTheFirstWriteNeverAbortAtEncounterTime() throws TasException {
      GMUProbabilities p = solve(Stacks.OPEN, workload(0.01), GmuExample.serviceTimes()).getProbabilities();

      // Reads are numbered from 1. Reads 1 and 2 come before the first write, and every later
      // read, up to read 10, has a positive chance of aborting.
      assertEquals(0, p.encounterTimeEarlyAbortProbability(1), 0);
      assertEquals(0, p.encounterTimeEarlyAbortProbability(2), 0);
      for (int i = 3; i <= 10; i++)
         assertTrue(p.encounterTimeEarlyAbortProbability(i) > 0);
   }

   /**
    * The CPU load of the four classes StandardQueueCpuBuilder builds, with no abort to retry.
    */
   private static double cpuLoad(ISPN_52_TPC_GMU_Workload w, GmuCpuServiceTimesImpl s) {
      // Sums the per-node CPU load of the four classes as arrival rate times demand, so the queued
      // CPU's utilization can be checked independently.
      double lambda = w.getLambda(), write = w.getWritePercentage(), nodes = w.getNumNodes(), local = w.getLocalAccessProbability();
      double reads = w.getReadsPerWrXact(), roReads = w.getReadsPerROXact();
      // Read-only transactions issued on this node: business logic plus each read, split between
      // local and remote by the local access probability.
      double readOnly = lambda * (1 - write) / nodes
            * (s.getReadOnlyTxBusinessLogicS() + roReads * (local * s.getLocalGetS() + (1 - local) * s.getLocalRemoteGetS()));
      // One update's execution: business logic, each put, and each read weighted as above.
      double execution = s.getUpdateTxBusinessLogicS() + w.getWriteOpsPerTx() * s.getPutS()
            + reads * (local * s.getLocalGetS() + (1 - local) * s.getLocalRemoteGetS());
      double update = lambda * write / nodes * (execution + s.getUpdateTxPrepareS() + s.getUpdateTxCommitS());
      // Remote work that the other nodes' updates send here. An update reaches this node when at
      // least one of its reads is remote, with probability 1 - (1 - local)^reads; for example,
      // local 0.5 and 10 reads give about 0.999.
      double remoteUpdate = lambda * write * (nodes - 1) / nodes * (1 - Math.pow(1 - local, reads))
            * (s.getUpdateTxRemoteExecutionS() + s.getUpdateTxRemoteCommitS());
      // The CPU spent on this node serving remote gets.
      double remoteGets = lambda * (1 - write) / nodes * roReads * (1 - local) * s.getRemoteRemoteGetS();
      return readOnly + update + remoteUpdate + remoteGets;
   }

   @Test
   public void aQueuedCpuIsSlowerThanTheFixedOneByItsLoad() throws Exception {
      ISPN_52_TPC_GMU_Workload workload = workload(0.01);
      GmuQueueCpuFixedNetServiceTimes serviceTimes = GmuExample.serviceTimes();
      ISPN_53_D_TPC_GMU_Result queued = solve(Stacks.OPEN, workload, serviceTimes);
      ISPN_53_D_TPC_GMU_Result fixed = solve(Stacks.openSolver("GmuSolverFCFN"), workload, serviceTimes);

      // Utilization is the load spread over 4 cores; for example, a load of 2 gives 0.5.
      assertEquals(cpuLoad(workload, serviceTimes.getCpuServiceTimes()) / 4, queued.cpuUtilization(), 1e-9);
      assertEquals(0, fixed.cpuUtilization(), 0);
      assertTrue(queued.updateXactR() > fixed.updateXactR());
      // Raising lambda to 0.012 adds load and therefore queueing delay, so updates get slower.
      assertTrue(solve(Stacks.OPEN, workload(0.012), serviceTimes).updateXactR() > queued.updateXactR());
   }

   /**
    * With the rollback's CPU demand equal to the commit's, a remote abort holds the locks as long
    * as a commit: the rollback message takes the commit's network time.
    */
   @Test
   public void aRollbackTakesTheCommitNetworkTime() throws TasException {
      GmuQueueCpuFixedNetServiceTimes serviceTimes = GmuExample.serviceTimes();
      serviceTimes.getCpuServiceTimes().setUpdateTxLocalRemoteRollbackS(serviceTimes.getCpuServiceTimes().getUpdateTxCommitS());
      // Both the queued and the fixed CPU must give the same result, so the equality does not
      // depend on queueing.
      for (GmuRoASolver<GmuQueueCpuFixedNetServiceTimes, ?> solver : List.of(new GmuSolverQCFN(), new GmuSolverFCFN())) {
         ISPN_53_D_TPC_GMU_ResultImpl result = solver.solve(workload(0.01), serviceTimes);
         assertEquals(result.getLocalSuccessfulHoldTime(), result.getLocalRemoteAbortedHoldTime(), 1e-9);
      }
   }

   /**
    * With no local reads on 3 nodes, each item kept on one, a read can only be invalidated through
    * an earlier read on the same remote node.
    */
   @Test
   public void withNoLocalReadsAReadOnTheSameRemoteNodeCanAbort() throws TasException {
      ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(3);
      workload.setLambda(0.01);
      // Every read is remote, and with replication degree 1 each item is kept on a single node.
      workload.setLocalAccessProbability(0);
      workload.setReplicationDegree(1);

      assertTrue(solve(Stacks.OPEN, workload, GmuExample.serviceTimes()).getProbabilities().encounterTimeEarlyAbortProbability() > 0);
   }

   @Test
   public void aLambdaThatSaturatesTheCpuIsRefused() {
      try {
         // At 0.1 the classes push CPU utilization to 1 or above, and the queued CPU throws its
         // saturated error.
         solve(Stacks.OPEN, workload(0.1), GmuExample.serviceTimes());
         fail();
      } catch (TasException e) {
         assertTrue(e.getMessage().contains("saturated"));
      }
   }
}
