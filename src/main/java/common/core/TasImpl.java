package common.core;

import common.config.SolverFactoryConfig;
import common.config.TasConfiguration;
import common.exceptions.TasException;
import common.factories.SolverFactory;
import common.input.ServiceTimes;
import common.input.Workload;
import common.output.TasResult;
import common.probabilities.Probabilities;
import common.solver.Solver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import xmlParsing.xml.DXmlParser;

/**
 * This is the outermost class to be included as a lib to be called in order
 * to solve a workload.
 */
public abstract class TasImpl<T extends TasResult<P>, P extends Probabilities, W extends Workload, S extends ServiceTimes> implements Tas<T, P, W, S>{
	
	private static final Log log = LogFactory.getLog(TasImpl.class);
	
	/**
	 * Path of the main configuration file; may be overridden through the constructor.
	 */
	private String TAS_MAIN_CONFIG_FILE = "conf/tas.xml";
	
	
	/**
	 * Replaces the default path conf/tas.xml; the file is only read when solve runs.
	 */
	public TasImpl (String config) {
		this.TAS_MAIN_CONFIG_FILE = config;
		log.trace("Going to create TAS instance with config file " + config);
	}
	
	public TasImpl () {
		log.trace("Going to create TAS instance with config file " + TAS_MAIN_CONFIG_FILE);		
	}
	
	/**
	 * Create the solver of the requested type and solve.
	 * In order to create the actual solver with the proper order of solvers in the stack
	 * a configuration file will be needed.
	 */
	@Override
	public T solve(W workload, S serviceTimes) throws TasException {
		// The configuration is parsed again on every call, so file edits apply to the next solve
		// and the parse cost is paid each time.
		TasConfiguration tasConfiguration = (TasConfiguration) new DXmlParser().parse(TAS_MAIN_CONFIG_FILE);
		Solver<T, W, S> solver = buildSolver (tasConfiguration);
		return solver.solve(workload, serviceTimes);		
	}
	
	/**
	 * Scans the configuration returning the instance of a solver
	 * NOTE: the solvers will be collected assuming that the first is a wrapper, the second is a closed solver and so on.
	 */
	private Solver<T, W, S> buildSolver (TasConfiguration config) throws TasException {	
		SolverFactoryConfig solverConfig = config.getSolverFactoryConfig();
		// Must run before the factory builds the stack, because the factory hands this unit to the
		// closed solver.
		solverConfig.setSolverTimeUnit(config.getTimeUnit());
		// Only the outermost solver comes back; inner layers are reached through it.
		return new SolverFactory<T, W, S, P>().buildSolver(config.getSolverFactoryConfig());
	}	
}
