/*
 * Tests the recursive open solver's fixed-point loop over abort probabilities. Its result
 * reproduces itself when fed back into a single open solve. Allowing the generator zero rounds
 * throws when contention is present. With no contention, the all-zero starting point is already
 * converged. Lambda is fixed at 0.02 in each test because no closed solver is stacked to search
 * for it.
 */
package common.solver.logical.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import common.exceptions.TasException;
import common.util.TasUtil;

import ispn_53.example.GmuExample;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.probabilities.GMUProbabilities;
import ispn_53.solver.GmuSolverQCFN;

import org.junit.Test;

import support.Stacks;

public class RecursiveOpenSolverTest {

	/**
	 * The result's probabilities give themselves back when fed to the open solver again.
	 */
	@Test
	public void theAbortProbabilitiesReachAFixedPoint() throws TasException {
		ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(8);
		workload.setLambda(0.02);
		GmuQueueCpuFixedNetServiceTimes serviceTimes = GmuExample.serviceTimes();
		// Open solver plus generator only, with neither a closed solver nor a wrapper.
		GMUProbabilities fixed = Stacks.build(Stacks.OPEN, Stacks.GENERATOR, null, null).solve(workload, serviceTimes).getProbabilities();

		GmuSolverQCFN open = new GmuSolverQCFN();
		// One open solve that starts from the converged probabilities; each of the three must come
		// back within 0.1 percent.
		GMUProbabilities again = open.solve(workload, serviceTimes, fixed).getProbabilities();
		assertTrue(TasUtil.relErr(fixed.remotePrepareAbortProbability(), again.remotePrepareAbortProbability()) <= 0.001);
		assertTrue(TasUtil.relErr(fixed.localPrepareAbortProbability(), again.localPrepareAbortProbability()) <= 0.001);
		assertTrue(TasUtil.relErr(fixed.encounterTimeEarlyAbortProbability(), again.encounterTimeEarlyAbortProbability()) <= 0.001);
		// From all-zero probabilities a single solve lands somewhere else, which proves the fixed
		// point is not just the starting point.
		GMUProbabilities fromZero = open.solve(workload, serviceTimes).getProbabilities();
		assertNotEquals(fromZero.remotePrepareAbortProbability(), fixed.remotePrepareAbortProbability(), 1e-6);
	}

	@Test
	public void tooFewIterationsToConvergeThrow() throws Exception {
		ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(8);
		workload.setLambda(0.02);
		try {
			// generator(0) leaves the loop too few iterations to converge once contention moves
			// the probabilities.
			Stacks.build(Stacks.OPEN, Stacks.generator(0), null, null).solve(workload, GmuExample.serviceTimes());
			fail();
		} catch (TasException e) {
			// The message is compared exactly, including its leading and trailing spaces.
			assertEquals(" Not reaching convergence ", e.getMessage());
		}
	}

	/**
	 * Without contention every abort probability stays 0, and the first round already converges.
	 */
	@Test
	public void allZeroProbabilitiesConvergeAtOnce() throws Exception {
		ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(8);
		workload.setLambda(0.02);
		// With zero contention every abort probability stays 0, so the same generator(0) that
		// throws above succeeds here.
		workload.setApplicationContentionFactor(0);
		GMUProbabilities p = Stacks.build(Stacks.OPEN, Stacks.generator(0), null, null)
				.solve(workload, GmuExample.serviceTimes()).getProbabilities();

		// A delta of 0 demands exactly zero, not merely a small value.
		assertEquals(0, p.remotePrepareAbortProbability(), 0);
		assertEquals(0, p.encounterTimeEarlyAbortProbability(), 0);
	}
}
