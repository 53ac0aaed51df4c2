/*
 * Drives a fixed-point iteration over ISPN_53_R_TPC_GMU_Probabilities. generateProbabilities seeds
 * the loop with a fresh instance whose fields are all zero when there is no previous value, and
 * otherwise passes the current one through. converge compares the three aggregate abort
 * probabilities of the input and output. The iteration counter is instance state that only a null
 * old argument resets, so one generator serves one loop at a time. maxIterations and
 * convergenceThreshold start at zero; with maxIterations left at 0, the first call with a non-null
 * old throws.
 */
package ispn_53.probabilities;

import common.exceptions.TasException;
import common.probabilities.ProbabilityGenerator;
import common.util.TasUtil;

public class RecursiveGmuProbabilityGenerator implements ProbabilityGenerator<ISPN_53_R_TPC_GMU_Probabilities> {

   private double convergenceThreshold;
   private int maxIterations;
   private int currentIteration = 1;

   public RecursiveGmuProbabilityGenerator() {
   }

   public void setMaxIterations(int maxIterations) {
      this.maxIterations = maxIterations;
   }

   public double getConvergenceThreshold() {
      return convergenceThreshold;
   }

   public void setConvergenceThreshold(double convergenceThreshold) {
      this.convergenceThreshold = convergenceThreshold;
   }

   @Override
   public ISPN_53_R_TPC_GMU_Probabilities generateProbabilities(ISPN_53_R_TPC_GMU_Probabilities old,
                                                                ISPN_53_R_TPC_GMU_Probabilities current)
         throws TasException {

      if (old == null) {
         currentIteration = 1;
         // A null old starts a new loop: the counter goes back to 1 and the result is a new
         // default-sized instance with every probability at 0.
         return new ISPN_53_R_TPC_GMU_Probabilities();
      } else {
         // The post-increment compares before it adds: with maxIterations 3, the calls with
         // non-null old see 1, 2 and 3 and return current, and the fourth sees 4 and throws.
         if (currentIteration++ > maxIterations) {
            throw new TasException(" Not reaching convergence ");
         } else {
            return current;
         }
      }
   }


   @Override
   public boolean converge(ISPN_53_R_TPC_GMU_Probabilities in,
                           ISPN_53_R_TPC_GMU_Probabilities out,
                           ISPN_53_R_TPC_GMU_Probabilities oldProb) {

      boolean convergence;
      // only check for convergence with the main factors: abort
      double earlyAbort, exEarly;
      double localAbort, exLocal;
      double remoteAbort, exRemote;

      exEarly = in.encounterTimeEarlyAbortProbability();
      earlyAbort = out.encounterTimeEarlyAbortProbability();
      // The distance between the assumed and the computed value is worked out separately for each
      // phase, then logged.
      double distEarly = TasUtil.relErr(exEarly, earlyAbort);
      log.trace("ExEarly " + exEarly + " newEarly " + earlyAbort + " distance " + distEarly);

      // These get methods read the same fields as the interface methods used for the early-abort
      // values.
      exLocal = in.getLocalPrepareAbortProbability();
      localAbort = out.getLocalPrepareAbortProbability();
      double distLocal = TasUtil.relErr(exLocal, localAbort);
      log.trace("ExLocal " + exLocal + " newLocal " + localAbort + " distance " + distLocal);

      exRemote = in.getRemotePrepareAbortProbability();
      remoteAbort = out.getRemotePrepareAbortProbability();
      double distRemote = TasUtil.relErr(exRemote, remoteAbort);
      log.trace("ExRemote " + exRemote + " newRemote " + remoteAbort + " distance " + distRemote);
      // The loop converges only when all three distances are at or below the threshold; the
      // per-index arrays and retry figures are never compared.
      convergence = distEarly <= convergenceThreshold && distLocal <= convergenceThreshold && distRemote <= convergenceThreshold;

      if (convergence) {
         log.trace("Converging!");
      } else {
         log.trace("NOT converging yet");
      }

      return convergence;
   }
}
