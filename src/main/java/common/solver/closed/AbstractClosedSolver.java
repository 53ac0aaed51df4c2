package common.solver.closed;

import common.config.ClosedSolverConfig;
import common.exceptions.ClosedSolverTasException;
import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.input.Workload;
import common.output.TasResult;
import common.solver.Solver;
import common.solver.closed.lambda.LambdaGenerator;
import common.solver.closed.lambda.LambdaGeneratorStack;
import common.util.TasUtil;

import xmlParsing.xml.DXmlParser;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Searches for a lambda whose open-solver throughput matches the input lambda, trying each lambda
 * generator in turn.
 */
public class AbstractClosedSolver <R extends TasResult, W extends Workload, S extends ServiceTimes> implements ClosedSolver<R, W, S> {
	protected Solver<R, W, S> openSolver;
	private static final Log log = LogFactory.getLog(AbstractClosedSolver.class);

	private LambdaGeneratorStack lambdaGeneratorStack; 
	protected ClosedSolverConfig closedSolverConfig;

	/**
	 * Alternative to injection: builds the inner solver from its own XML file.
	 */
	public void setOpenSolver (String openSolverConfigFile) {		
		openSolver = (Solver<R, W, S>) new DXmlParser().parse(openSolverConfigFile);
	}

	@Override
	public void setOpenSolver (Solver<R, W, S> solver) {
		openSolver = solver;
	}

	@Override
	public R solve(W workload, S serviceTimes) throws TasException {
		log.trace("InnerSolver is " + openSolver.getClass());
		log.trace("LambdaGeneratorStack is " + this.lambdaGeneratorStack);
		// Reads the stack from the config, not the cached field, and rewinds it so every call
		// starts from the first generator.
		LambdaGeneratorStack lambdaGeneratorStack = closedSolverConfig.getLambdaGeneratorStack();
		lambdaGeneratorStack.rewind();
		LambdaGenerator lamG = null;
		R lastResult = null;

		// The first generator that converges wins. An unstable run keeps its fallback result from
		// the last stable lambda; other failures just move on to the next generator.
		while ((lamG = lambdaGeneratorStack.next()) != null) {
			try {
				return solveWithLambda(workload, serviceTimes, lamG);
			}			
			catch (ClosedSolverTasException c) {
				/**
				 * This exception assures that there exists at least 
				 * one solution for the model. If there's no solution the exception will not
				 * be thrown and the only solution is unstable.
				 */
				lastResult = (R) c.getResult();
			}
			catch (TasException t) {
				/*
				 * Try with the next lambda generator.
				 */
				log.trace(t.getMessage());
			}
		}
		
		// Throws only when every generator failed without leaving an unstable fallback.
		if (lastResult == null)
			throw new TasException("Could not solve");		
		return lastResult;
	}

	/**
	 * Also caches the generator stack that alignTimeUnits converts, so this must be called before
	 * setTimeUnit.
	 */
	public final void setClosedSolverConfig (ClosedSolverConfig closedSolverConfig) {
		this.closedSolverConfig = closedSolverConfig;
		this.lambdaGeneratorStack = closedSolverConfig.getLambdaGeneratorStack();
	}

	/**
	 * Effectively solves a model with a lambda generator.
	 * Performs the convergence on lambda and solves several
	 * times until lambda does actually converge 
	 */
	private R solveWithLambda(W workload, S serviceTimes,
			LambdaGenerator lamG) throws TasException {
		double newLambda = lamG.initLambda();
		double lastStableLambda = newLambda;

		R result = null, temp = null, exResult = null;
		double outLambda, exLambda;

		// relative errors
		double relErr, exRelErr;
		// -1 means no previous error yet; returnPrevious relies on it.
		relErr = exRelErr = -1;
		int iteration = 1;
		double threshold = closedSolverConfig.getConvergenceThreshold();
		closedSolverConfig.isValidateUnstable();

		// Runs at least once; the generator alone decides convergence from the input, output and
		// next lambda under the configured threshold.
		do {
			exLambda = newLambda;
			
			log.trace("Iteration " + iteration + " lambda = " + exLambda);
			// Overwrites the caller's workload lambda; the last value set stays after return.
			workload.setLambda(exLambda);

			try {
				temp = openSolver.solve(workload, serviceTimes);
				if (!accept(temp)) {
					String warn = "Current result has a cpuU value higher than allowed (" + closedSolverConfig.getCpuUtilizationCutPoint() + " with a lambda " + exLambda*1e9 + ")";
					log.trace(warn);
					throw new TasException(warn);
				}
			} catch (TasException tas) {
				// Re-solve with the last accepted lambda, initially the starting one, and carry
				// that result out in the exception. If this re-solve also throws, the generator
				// counts as failed.
				workload.setLambda(lastStableLambda);
				log.trace(exLambda + " makes the system unstable. Going to solve with the last stable lambda (" + lastStableLambda + ")");
				tas.printStackTrace();				
				throw new ClosedSolverTasException ("Unstable for lambda " + exLambda, openSolver.solve(workload, serviceTimes));				
			}

			exResult = result;
			result = temp;

			// Throughput is the output lambda; the generator proposes the next input from the
			// input/output pair.
			outLambda = result.throughput();

			newLambda = lamG.getNewLambda (exLambda, outLambda);

			/*
			 * Manage the case where the function is convex (it's not guaranteed that throughput is concave). 
			 * Assume that the user will require it and that when entering here the result is was an upper
			 * bound. 
			 */			
			exRelErr = relErr;
			relErr = TasUtil.relErr(exLambda, outLambda);
			// With convex enabled, a growing error means the previous result was closer, so it is
			// returned and the loop stops.
			if (returnPrevious(exRelErr, relErr))
			{
				log.trace("Current error on throughput is " + relErr + " previous was " + exRelErr + " so, returning old solution");
				result = exResult;
				break;
			}

			// Only lambdas whose result was accepted and not rolled back count as stable.
			lastStableLambda = exLambda;

			log.trace ("Iteration " + iteration + " inLambda " + exLambda*1e6 + " outLambda(throughput) = " + outLambda*1e6 + " newLambda " + newLambda*1e6 + " in/out rel diff " + TasUtil.relErr(exLambda, outLambda));

			iteration ++;

		}
		// do convergence
		while (!lamG.converge(exLambda, outLambda, newLambda, threshold));

		return result;
	}

	private boolean returnPrevious(double exRelErr, double relErr) {
		// False on the first iteration, while exRelErr is still -1.
		return closedSolverConfig.isConvex() && exRelErr!=-1 && exRelErr<relErr;
	}

	private boolean accept(R res) {
		// Utilization exactly at the cut point is accepted.
		return (res.cpuUtilization() <= closedSolverConfig.getCpuUtilizationCutPoint()) ;
	}

	/**
	 * This method is currently not used and always returns true.
	 */
	@SuppressWarnings("unused")
	private boolean isAnyWayTheBest(double inputLambda, R temp,
			ClosedSolverConfig config) {
		return true;
	}

	public void alignTimeUnits (TimeUnit TasTimeUnit) {
		// Rescales the cached generator stack to the given unit; setClosedSolverConfig must have
		// set it first.
		lambdaGeneratorStack.convertTimeUnit(TasTimeUnit);
	}

	@Override
	public void setTimeUnit(TimeUnit timeUnit) {
		log.trace("Aligning timeUnits to " + timeUnit.name());
		alignTimeUnits(timeUnit);
	}
}
