/*
 * Tests the closed solver's search for a lambda that equals its own throughput. Past a CPU
 * utilization cut point the search falls back to its starting lambda. A steep sixteen-node
 * workload still settles within 0.1 percent. A setup with no stable lambda fails with "Could not
 * solve". Stacks.closedSolver takes the cut point first and the starting rate in tx/s second.
 */
package common.solver.closed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import common.exceptions.TasException;
import common.util.TasUtil;

import ispn_53.example.GmuExample;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.input.physical.GmuFixedNetServiceTimes;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.output.ISPN_53_D_TPC_GMU_Result;

import org.junit.Test;

import support.Stacks;

public class AbstractClosedSolverTest {

	/**
	 * From 1000 tx/s the next lambda loads the CPU past the cut point, so the search falls back to
	 * its starting lambda.
	 */
	@Test
	public void aLambdaPastTheCpuCutPointGivesTheResultAtTheLastStableLambda() throws Exception {
		ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(4);
		// No probability generator is stacked, so each step of the search is a single open solve.
		ISPN_53_D_TPC_GMU_Result result = Stacks.build(Stacks.OPEN, null, Stacks.closedSolver(0.2, 1000), null)
				.solve(workload, GmuExample.serviceTimes());

		// A start of 1000 tx/s is stored as 1000e-6 per time unit, so that unit is the
		// microsecond.
		assertEquals(1000e-6, workload.getLambda(), 1e-12);
		// The state that is returned stays within the 0.2 cut point.
		assertTrue(result.cpuUtilization() <= 0.2);
		// A throughput above twice the lambda shows that the search stopped at its start instead
		// of reaching the fixed point.
		assertTrue(result.throughput() > 2 * workload.getLambda());
	}

	/**
	 * From 1000 tx/s the throughput is about 30 times higher and falls steeply near the fixed
	 * point: the search must still settle there, over the probability fixed point.
	 */
	@Test
	public void aSteepSixteenNodeWorkloadSettlesOnItsFixedPoint() throws Exception {
		ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(16);
		// Eight threads and eight cores per node, with half the transactions writing, load the
		// model far more heavily than the example does.
		workload.setThreadsPerNode(8);
		workload.setNumCores(8);
		workload.setWritePercentage(0.5);
		workload.setWriteOpsPerTx(4);
		workload.setReadsPerWrXact(12);
		workload.setReadsPerROXact(6);
		workload.setFirstWriteIndex(3);
		workload.setApplicationContentionFactor(0.002);
		workload.setPrepareMessageSize(2048);
		workload.setMem(4096);
		GmuQueueCpuFixedNetServiceTimes serviceTimes = GmuExample.serviceTimes();
		GmuCpuServiceTimesImpl cpu = serviceTimes.getCpuServiceTimes();
		// Every CPU demand is replaced, so the result depends on none of the example's values.
		cpu.setLocalGetS(15);
		cpu.setPutS(25);
		cpu.setLocalRemoteGetS(35);
		cpu.setRemoteRemoteGetS(45);
		cpu.setReadOnlyTxBusinessLogicS(150);
		cpu.setUpdateTxBusinessLogicS(400);
		cpu.setUpdateTxPrepareS(120);
		cpu.setUpdateTxCommitS(90);
		cpu.setUpdateTxLocalLocalRollbackS(40);
		cpu.setUpdateTxLocalRemoteRollbackS(70);
		cpu.setUpdateTxRemoteExecutionS(110);
		cpu.setUpdateTxRemoteCommitS(60);
		cpu.setUpdateTxRemoteRollbackS(55);
		GmuFixedNetServiceTimes net = serviceTimes.getNetServiceTimes();
		// The prepare round trip and the commit and remote-get network times are measured inputs
		// to the fixed network model.
		net.setPrepareRtt(700);
		net.setCommitNet(250);
		net.setRemoteGetNet(400);

		// Both the generator and the closed solver are stacked, so the lambda search runs over the
		// probability fixed point.
		ISPN_53_D_TPC_GMU_Result result = Stacks.build(Stacks.OPEN, Stacks.GENERATOR, Stacks.CLOSED, null).solve(workload, serviceTimes);

		assertTrue(TasUtil.relErr(workload.getLambda(), result.throughput()) <= 0.001);
	}

	@Test
	public void withNoStableLambdaTheSearchCannotSolve() throws Exception {
		try {
			// Starting at 1e6 tx/s with a 0.95 cut point, no lambda the search tries is stable, so
			// it throws instead of returning.
			Stacks.build(Stacks.OPEN, null, Stacks.closedSolver(0.95, 1e6), null)
					.solve(GmuExample.workload(4), GmuExample.serviceTimes());
			fail();
		} catch (TasException e) {
			assertEquals("Could not solve", e.getMessage());
		}
	}
}
