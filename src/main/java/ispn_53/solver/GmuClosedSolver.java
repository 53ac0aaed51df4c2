/*
 * Binds the generic closed solver to GMU workloads, queue-CPU fixed-network service times and GMU
 * results, and adds no behaviour of its own.
 */
package ispn_53.solver;

import common.solver.closed.AbstractClosedSolver;

import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.output.ISPN_53_D_TPC_GMU_Result;

public class GmuClosedSolver extends AbstractClosedSolver<ISPN_53_D_TPC_GMU_Result,ISPN_52_TPC_GMU_Workload,GmuQueueCpuFixedNetServiceTimes> {
}
