/*
 * Declares the probabilities the model reads: aggregate abort probabilities for the early,
 * local-prepare and remote-prepare phases, variants of these that take an int argument, and retry
 * counts and totals for each abort kind.
 */
package ispn_53.probabilities;

import common.probabilities.Probabilities;

public interface GMUProbabilities extends Probabilities {

   double encounterTimeEarlyAbortProbability();

   double localPrepareAbortProbability();

   double remotePrepareAbortProbability();

   double commitProbability();

   double encounterTimeEarlyAbortProbability(int i);

   double localPrepareTimeAbortProbability(int i);

   double remotePrepareTimeAbortProbability(int i);

   double numRetriesUponEarlyAbort();

   double numRetriesUponLocalAbort();

   double numRetriesUponRemoteAbort();

   double totalEarlyAbortRetries();

   double totalLocalAbortRetries();

   double totalRemoteAbortRetries();
}
