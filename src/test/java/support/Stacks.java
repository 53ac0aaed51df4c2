/*
 * Builds solver stacks for tests: the helpers write each layer as an XMLDecoder document in a
 * temporary file and return its path, and build hands such paths to a SolverFactoryConfig that
 * SolverFactory turns into one Solver. Layer files must exist before build is called, since the
 * config holds only their paths.
 */
package support;

import common.config.SolverFactoryConfig;
import common.exceptions.TasException;
import common.factories.SolverFactory;
import common.input.ServiceTimes;
import common.solver.Solver;

import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.output.ISPN_53_D_TPC_GMU_Result;
import ispn_53.probabilities.GMUProbabilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Layer files for the tests and the stack SolverFactory builds from them.
 */
public final class Stacks {
	public static final String OPEN = "conf/openSolver.xml";
	public static final String GENERATOR = "conf/probabilityGenerator.xml";
	public static final String CLOSED = "conf/closedSolver.xml";

	private Stacks() {
	}

	/**
	 * A temporary file in the XMLDecoder format holding the given object element.
	 */
	public static String xml(String object) throws IOException {
		Path file = Files.createTempFile("layer", ".xml");
		// The file is removed only when the JVM exits, so the path stays readable for however long
		// the test takes to pass it to build.
		file.toFile().deleteOnExit();
		// The object text goes in unescaped, so it must already be well-formed XML for XMLDecoder
		// to read it back.
		Files.writeString(file, "<java class=\"java.beans.XMLDecoder\">" + object + "</java>");
		return file.toString();
	}

	public static String openSolver(String solverClass) throws IOException {
		// The argument is a simple class name that gets the ispn_53.solver package prefix, so "X"
		// names ispn_53.solver.X.
		return xml("<object class=\"ispn_53.solver." + solverClass + "\"/>");
	}

	public static String generator(int maxIterations) throws IOException {
		// The convergence threshold is fixed at 0.001, so tests vary only the iteration cap.
		return xml("<object class=\"ispn_53.probabilities.RecursiveGmuProbabilityGenerator\">"
				+ "<void property=\"convergenceThreshold\"><double>0.001</double></void>"
				+ "<void property=\"maxIterations\"><int>" + maxIterations + "</int></void></object>");
	}

	/**
	 * A GmuClosedSolver with one lambda generator starting from the given lambda per second.
	 */
	public static String closedSolver(double cpuUtilizationCutPoint, double initialLambda) throws IOException {
		// The nesting sets closedSolverConfig to a ClosedSolverConfig whose LambdaGeneratorStack
		// gets one GeometricBisectionLambdaGenerator through add, capped at 200 iterations. The
		// doubles are concatenated with Double.toString, so 0.9 becomes "0.9".
		return xml("<object class=\"ispn_53.solver.GmuClosedSolver\"><void property=\"closedSolverConfig\">"
				+ "<object class=\"common.config.ClosedSolverConfig\">"
				+ "<void property=\"convergenceThreshold\"><double>0.001</double></void>"
				+ "<void property=\"cpuUtilizationCutPoint\"><double>" + cpuUtilizationCutPoint + "</double></void>"
				+ "<void property=\"lambdaGeneratorStack\"><object class=\"common.solver.closed.lambda.LambdaGeneratorStack\">"
				+ "<void method=\"add\"><object class=\"common.solver.closed.lambda.GeometricBisectionLambdaGenerator\">"
				+ "<void property=\"initialLambda\"><double>" + initialLambda + "</double></void>"
				+ "<void property=\"maxIterations\"><int>200</int></void>"
				+ "</object></void></object></void></object></void></object>");
	}

	/**
	 * The stack of the given layer files, times in microseconds; a null file leaves its layer out.
	 */
	public static Solver<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes> build(String open,
			String generator, String closed, String wrapper) throws TasException {
		SolverFactoryConfig config = new SolverFactoryConfig();
		config.setOpenSolverConfig(open);
		config.setProbabilityGenerator(generator);
		config.setClosedSolverConfig(closed);
		config.setWrapper(wrapper);
		config.setSolverTimeUnit(TimeUnit.MICROSECONDS);
		return new SolverFactory<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes, GMUProbabilities>()
				.buildSolver(config);
	}
}
