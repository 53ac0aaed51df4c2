package common.probabilities;

import common.exceptions.TasException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**********************************************************************************
 * This interface provides the general methods to fulfill a task of generating new 
 * assumption on probabilities according to previous results coming from a solver
 ***********************************************************************************/
public interface ProbabilityGenerator <P extends Probabilities> {
	/**
	 * Interface fields are implicitly static final, so every implementation shares this one
	 * logger.
	 */
	public static final Log log = LogFactory.getLog(ProbabilityGenerator.class);
	P generateProbabilities(P a, P b) throws TasException;
	boolean converge(P a, P b, P c);
}
