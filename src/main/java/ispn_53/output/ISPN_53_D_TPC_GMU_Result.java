package ispn_53.output;

import common.output.TasResult;

import ispn_53.probabilities.GMUProbabilities;

/**
 * The result of the GMU model.
 */
public interface ISPN_53_D_TPC_GMU_Result extends TasResult<GMUProbabilities> {
}
