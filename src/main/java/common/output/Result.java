package common.output;

import common.probabilities.Probabilities;

/**
 * This interface is a sort of marker for all results coming from solvers. 
 *
 */
public interface Result<P extends Probabilities> {	

}
