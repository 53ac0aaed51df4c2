/*
 * Assembles a chain of solvers, where each new layer holds the previous top layer and becomes the
 * new top. The open solver is always built; a recursive open solver with a probability generator,
 * a closed solver and a wrapper are added in that order only when their paths are non-null. Each
 * component is loaded through DXmlParser from its path and cast without checking. The outermost
 * layer is returned.
 */
package common.factories;

import common.config.SolverFactoryConfig;
import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.input.Workload;
import common.output.TasResult;
import common.probabilities.Probabilities;
import common.probabilities.ProbabilityGenerator;
import common.solver.ProbabilityAwareSolver;
import common.solver.Solver;
import common.solver.closed.ClosedSolver;
import common.solver.logical.open.RecursiveOpenSolver;
import common.solver.wrapper.Wrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import xmlParsing.xml.DXmlParser;

public class SolverFactory<T extends TasResult<P>, W extends Workload, S extends ServiceTimes, P extends Probabilities> {
	private static final Log log = LogFactory.getLog(SolverFactory.class);

	/**
	 * Build a generic solver up to a certain level 
	 */
	public Solver<T, W, S> buildSolver (SolverFactoryConfig config) throws TasException {
		String openConfigFile = config.getOpenSolverConfig();
		List<Solver<T, W, S>> solverList = new ArrayList<Solver<T, W, S>>(); 

		// Checked before any parsing, so a missing open path fails fast.
		if (openConfigFile == null) { throw new TasException("OpenConfig file not found"); }
		ProbabilityAwareSolver<T, W, S, P> openSolver = (ProbabilityAwareSolver<T, W, S, P>) new DXmlParser().parse(openConfigFile);
		log.trace("Creating an openSolver " + openSolver.getClass());
		// Inserting at index 0 keeps the list outermost-first; with all four paths set it ends as
		// wrapper, closed, recursive, open.
		solverList.add(0, openSolver);

		Solver<T, W, S> topSolver = openSolver;

		String probabilityGenerator = config.getProbabilityGenerator();
		if (null != probabilityGenerator) {
			ProbabilityGenerator<P> generator = (ProbabilityGenerator<P>) new DXmlParser().parse(probabilityGenerator);
			RecursiveOpenSolver<T, W, S, P> recursiveOpenSolver = new RecursiveOpenSolver<T, W, S, P>();
			recursiveOpenSolver.setOpenSolver(openSolver);
			recursiveOpenSolver.setProbabilityGenerator(generator);
			log.trace("Creating a recursiveSolver " + recursiveOpenSolver.getClass() + " with probabilityGenerator " + generator.getClass());
			solverList.add(0, recursiveOpenSolver);
			// From here the closed solver and wrapper receive the recursive solver rather than the
			// bare open solver.
			topSolver = recursiveOpenSolver;
		}

		String closedConfigFile = config.getClosedSolverConfig();
		if (null != closedConfigFile) {
			ClosedSolver<T, W, S> closedSolver = (ClosedSolver<T, W, S>) new DXmlParser().parse(closedConfigFile);

			log.trace("Creating a closedSolver " + closedSolver.getClass() + " and injecting an openSolver " + openSolver.getClass());
			// Receives whatever is currently on top, the recursive solver when a generator was
			// configured.
			closedSolver.setOpenSolver(topSolver);
			// Passes on the unit TasImpl copied in; AbstractClosedSolver converts its lambda
			// generators to it.
			closedSolver.setTimeUnit(config.getSolverTimeUnit());
			topSolver = closedSolver;
			solverList.add(0, closedSolver);
		}

		String wrapper = config.getWrapper();
		if (null != wrapper) {
			log.trace("Wrapping the closed solver with a wrapper of class " + wrapper);
			Wrapper<T, W, S> solverWrapper = (Wrapper<T, W, S>) new DXmlParser().parse(wrapper);
			// Without a closed path, the wrapper directly holds the open or recursive solver.
			solverWrapper.setActualSolver(topSolver);
			solverList.add (0, solverWrapper);
			topSolver = solverWrapper;
		}

		printSolverStack(solverList);
		return topSolver;
	}

	private void printSolverStack(List<Solver<T, W, S>> solverList) {
		log.trace("Solvers' stack is the following ");
		for (Solver<T, W, S> s : solverList) {
			log.trace(s.getClass());
		}
	}	
}
