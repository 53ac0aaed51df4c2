package common.solver.closed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import common.exceptions.TasException;

import ispn_53.example.GmuExample;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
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
		ISPN_53_D_TPC_GMU_Result result = Stacks.build(Stacks.OPEN, null, Stacks.closedSolver(0.3, 1000), null)
				.solve(workload, GmuExample.serviceTimes());

		assertEquals(1000e-6, workload.getLambda(), 1e-12);
		assertTrue(result.cpuUtilization() <= 0.3);
		assertTrue(result.throughput() > 2 * workload.getLambda());
	}

	@Test
	public void withNoStableLambdaTheSearchCannotSolve() throws Exception {
		try {
			Stacks.build(Stacks.OPEN, null, Stacks.closedSolver(0.95, 1e6), null)
					.solve(GmuExample.workload(4), GmuExample.serviceTimes());
			fail();
		} catch (TasException e) {
			assertEquals("Could not solve", e.getMessage());
		}
	}
}
