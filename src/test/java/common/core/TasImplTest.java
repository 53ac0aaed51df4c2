/*
 * Tests the whole solver stack. The stack built by TasImpl converges on a lambda equal to its
 * throughput. A wrapper named in the configuration sits on top and forwards each solve to the
 * closed solver below it. A configuration with no open solver file is refused with a fixed
 * message. RecordingWrapper keeps what it is handed so the test can inspect the stack and the
 * result that passed through it.
 */
package common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.solver.Solver;
import common.solver.wrapper.Wrapper;
import common.util.TasUtil;

import ispn_53.example.GmuExample;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.output.ISPN_53_D_TPC_GMU_Result;
import ispn_53.probabilities.GMUProbabilities;
import ispn_53.solver.GmuClosedSolver;

import org.junit.Test;

import support.Stacks;

public class TasImplTest {

	/**
	 * The caller's wrapper: it records the stack below it and hands every solve on.
	 */
	public static class RecordingWrapper implements Wrapper<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes> {
		/**
		 * Set by the stack builder before any solve; solve dereferences it directly.
		 */
		Solver<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes> actualSolver;
		/**
		 * Kept so the test can check that solve returns the lower solver's result unchanged, as
		 * the same object.
		 */
		ISPN_53_D_TPC_GMU_Result lastResult;

		@Override
		public void setActualSolver(Solver<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes> actualSolver) {
			this.actualSolver = actualSolver;
		}

		@Override
		public ISPN_53_D_TPC_GMU_Result solve(ISPN_52_TPC_GMU_Workload workload, ServiceTimes serviceTimes) throws TasException {
			return lastResult = actualSolver.solve(workload, serviceTimes);
		}
	}

	@Test
	public void theShippedConfigurationSettlesOnALambdaEqualToItsThroughput() throws TasException {
		ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(4);
		// The empty anonymous body only creates a concrete subclass with these four type
		// arguments.
		ISPN_53_D_TPC_GMU_Result result = new TasImpl<ISPN_53_D_TPC_GMU_Result, GMUProbabilities, ISPN_52_TPC_GMU_Workload, GmuQueueCpuFixedNetServiceTimes>() {}
				.solve(workload, GmuExample.serviceTimes());

		// The search writes its settled lambda back into the workload, which is why that lambda
		// can be compared with the throughput, within 0.1 percent relative error.
		assertTrue(TasUtil.relErr(workload.getLambda(), result.throughput()) <= 0.001);
		assertTrue(result.readOnlyXactR() > 0);
		// Update transactions do more work than read-only ones, so their response time must be the
		// larger.
		assertTrue(result.updateXactR() > result.readOnlyXactR());
	}

	@Test
	public void aWrapperNamedInTheConfigurationReceivesTheStackBelowIt() throws Exception {
		String wrapper = Stacks.xml("<object class=\"common.core.TasImplTest$RecordingWrapper\"/>");
		Solver<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes> top = Stacks.build(Stacks.OPEN, Stacks.GENERATOR, Stacks.CLOSED, wrapper);

		RecordingWrapper recording = (RecordingWrapper) top;
		// The layer directly under the wrapper is the closed solver, not the open solver at the
		// bottom.
		assertEquals(GmuClosedSolver.class, recording.actualSolver.getClass());
		ISPN_53_D_TPC_GMU_Result result = top.solve(GmuExample.workload(4), GmuExample.serviceTimes());
		assertSame(recording.lastResult, result);
		assertTrue(result.throughput() > 0);
	}

	@Test
	public void aConfigurationWithoutOpenSolverFileIsRefused() {
		try {
			// Passing null for the open solver is what triggers the refusal; the other layers are
			// valid.
			Stacks.build(null, Stacks.GENERATOR, Stacks.CLOSED, null);
			fail();
		} catch (TasException e) {
			assertEquals("OpenConfig file not found", e.getMessage());
		}
	}
}
