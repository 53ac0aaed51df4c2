/*
 * Runs the GMU model from a caller's side. main builds a TasImpl from a configuration path. For
 * each of two cluster sizes it then builds a fresh workload and a fresh set of service times,
 * solves them, and prints throughput, response times, CPU utilisation and abort probabilities.
 * workload varies only the node count and the two probabilities derived from it, while
 * serviceTimes gives the same values on every call. Printed throughputs are scaled from per
 * microsecond to per second, to match the microsecond inputs.
 */
package ispn_53.example;

import common.core.Tas;
import common.core.TasImpl;
import common.exceptions.TasException;

import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.input.physical.GmuFixedNetServiceTimes;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.output.ISPN_53_D_TPC_GMU_Result;
import ispn_53.probabilities.GMUProbabilities;

/**
 * The caller's part: fills a workload and the measured service times (microseconds), solves them
 * with the stack of conf/tas.xml, or of the configuration given as argument, and prints the
 * prediction for two cluster sizes.
 */
public class GmuExample {

   public static void main(String[] args) throws TasException {
      // Falls back to conf/tas.xml only when no argument is given; any arguments after the first
      // are ignored.
      String config = args.length > 0 ? args[0] : "conf/tas.xml";
      // The empty braces make an anonymous subclass of TasImpl, so its four type arguments are
      // recorded in that subclass's generic superclass rather than lost to erasure.
      Tas<ISPN_53_D_TPC_GMU_Result, GMUProbabilities, ISPN_52_TPC_GMU_Workload, GmuQueueCpuFixedNetServiceTimes> tas =
            new TasImpl<ISPN_53_D_TPC_GMU_Result, GMUProbabilities, ISPN_52_TPC_GMU_Workload, GmuQueueCpuFixedNetServiceTimes>(config) {};

      for (int nodes : new int[] {4, 8}) {
         ISPN_53_D_TPC_GMU_Result r = tas.solve(workload(nodes), serviceTimes());
         GMUProbabilities p = r.getProbabilities();
         // Results are per microsecond, so multiplying by 1e6 gives per second: a throughput of
         // 0.002 prints as 2000 tx/s.
         System.out.printf("%d nodes: throughput %.0f tx/s (read-only %.0f, update %.0f)%n", nodes,
               r.throughput() * 1e6, r.roThroughput() * 1e6, r.wrThroughput() * 1e6);
         System.out.printf("  response time: read-only %.1f us, update %.1f us, mean %.1f us%n",
               r.readOnlyXactR(), r.updateXactR(), r.avgR());
         System.out.printf("  CPU utilisation %.3f%n", r.cpuUtilization());
         System.out.printf("  abort probability: early %.5f, local prepare %.5f, remote prepare %.5f%n",
               p.encounterTimeEarlyAbortProbability(), p.localPrepareAbortProbability(), p.remotePrepareAbortProbability());
      }
   }

   /**
    * A workload of 20% update transactions on the given number of nodes, each item kept on two.
    */
   public static ISPN_52_TPC_GMU_Workload workload(int nodes) {
      ISPN_52_TPC_GMU_Workload w = new ISPN_52_TPC_GMU_Workload();
      w.setNumNodes(nodes);
      w.setThreadsPerNode(4);
      w.setNumCores(4);
      w.setWritePercentage(0.2);
      w.setWriteOpsPerTx(2);
      w.setReadsPerWrXact(10);
      w.setReadsPerROXact(10);
      w.setFirstWriteIndex(2);
      w.setReplicationDegree(2);
      w.setApplicationContentionFactor(0.001);
      // With each item on two nodes, a read is local with probability 2/nodes and this node is
      // primary owner with 1/nodes: 0.5 and 0.25 for 4 nodes, 0.25 and 0.125 for 8.
      w.setLocalAccessProbability(2.0 / nodes);
      w.setLocalPrimaryOwnerProbability(1.0 / nodes);
      w.setPrepareMessageSize(512);
      w.setMem(1024);
      return w;
   }

   /**
    * Measured CPU demands and network times, in microseconds.
    */
   public static GmuQueueCpuFixedNetServiceTimes serviceTimes() {
      GmuCpuServiceTimesImpl cpu = new GmuCpuServiceTimesImpl();
      cpu.setLocalGetS(20);
      cpu.setPutS(30);
      cpu.setLocalRemoteGetS(30);
      cpu.setRemoteRemoteGetS(40);
      cpu.setReadOnlyTxBusinessLogicS(200);
      cpu.setUpdateTxBusinessLogicS(300);
      cpu.setUpdateTxPrepareS(100);
      cpu.setUpdateTxCommitS(80);
      cpu.setUpdateTxLocalLocalRollbackS(50);
      cpu.setUpdateTxLocalRemoteRollbackS(60);
      cpu.setUpdateTxRemoteExecutionS(100);
      cpu.setUpdateTxRemoteCommitS(70);
      cpu.setUpdateTxRemoteRollbackS(50);

      GmuFixedNetServiceTimes net = new GmuFixedNetServiceTimes();
      net.setPrepareRtt(500);
      net.setCommitNet(200);
      net.setRemoteGetNet(300);

      GmuQueueCpuFixedNetServiceTimes s = new GmuQueueCpuFixedNetServiceTimes();
      s.setCpuServiceTimes(cpu);
      s.setNetServiceTimes(net);
      return s;
   }
}
