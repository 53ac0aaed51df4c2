/*
 * Turns measured CPU service times into the four open queueing classes that a GMU node's CPU
 * serves. These are local read-only transactions, local update transactions including time lost on
 * aborted runs, remote work for other nodes' updates, and gets answered for other nodes' read-only
 * transactions. Each class pairs a mean service demand with an arrival rate. Rates come from the
 * workload or the solver, and retry counts come from the abort probabilities.
 */
package ispn_53.solver.inputPhysicalHelper;

import common.exceptions.TasException;

import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.log.Physical;
import ispn_53.physical.input.cpu.GmuQueueExtendedServiceTimes;
import ispn_53.probabilities.GMUProbabilities;
import ispn_53.solver.GmuRoASolver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import queuing.open.OpenClazz;

public class StandardQueueCpuBuilder {
   
   
   private GMUProbabilities inputProbabilities;
   private ISPN_52_TPC_GMU_Workload workload;
   private GmuRoASolver model;
   private GmuCpuServiceTimesImpl cpuS;

   protected final static Log fLog = LogFactory.getLog(Physical.class);

   public StandardQueueCpuBuilder(GMUProbabilities inputProbabilities, ISPN_52_TPC_GMU_Workload workload, GmuRoASolver model, GmuCpuServiceTimesImpl cpuS) {
      this.inputProbabilities = inputProbabilities;
      this.workload = workload;
      this.model = model;
      this.cpuS = cpuS;
   }   
   
   public GmuQueueExtendedServiceTimes buildCpuS() throws TasException {
      // Validation runs before any class is built.
      cpuS.soundCheck();

      // Class ids 0 to 3 match their array index; the result also carries the core count for the
      // CPU queue.
      OpenClazz[] cpuClazz = new OpenClazz[4];

      fLog.trace("Building CpuS for lambda " + workload.getLambda());
      cpuClazz[0] = initLocalCpuReadOnlyTxClass(cpuS);
      fLog.trace(cpuClazz[0]);
      cpuClazz[1] = initLocalCpuUpdateTxClass(cpuS);
      fLog.trace(cpuClazz[1]);
      cpuClazz[2] = initRemoteCpuUpdateTxClass(cpuS);
      fLog.trace(cpuClazz[2]);
      cpuClazz[3] = initRemoteReadOnlyTxClass(cpuS);
      fLog.trace(cpuClazz[3]);

      return new GmuQueueExtendedServiceTimes(cpuClazz, workload.getNumCores(), cpuS);
   }
   
 

   private OpenClazz initLocalCpuReadOnlyTxClass(GmuCpuServiceTimesImpl cpuS) {
      // Per-node rate of read-only transactions: lambda 100, write share 0.2 and 4 nodes give 100
      // * 0.8 / 4 = 20.
      double localROLambda = workload.getLambda() * (1 - workload.getWritePercentage()) / workload.getNumNodes();

      fLog.trace("RO: lambda " + workload.getLambda() + " percentage " + (1 - workload.getWritePercentage()) + " numNodes " + workload.getNumNodes());

      double roS = cpuS.getReadOnlyTxBusinessLogicS();

      double localP = workload.getLocalAccessProbability();
      double localG = cpuS.getLocalGetS();
      double remoteG = cpuS.getLocalRemoteGetS();
      double numR = workload.getReadsPerROXact();

      // Business logic plus each read weighted by where it is served: roS 1, 5 reads, local
      // probability 0.5, local get 0.1 and remote get 0.3 give 1 + 5 * (0.05 + 0.15) = 2.
      double totalS = roS + numR * (localP * localG + (1 - localP) * remoteG);
      return new OpenClazz(0, totalS, localROLambda);
   }
   
   private OpenClazz initLocalCpuUpdateTxClass(GmuCpuServiceTimesImpl cpuS) {
      double lambda = model.commitUpdateXactLambda();

      double eas = earlyAbortS(cpuS);
      double las = localAbortS(cpuS);
      double lars = localRemoteAbortS(cpuS);
      double lcs = updateCommitS(cpuS);

      // Demand per committed update transaction: one successful run plus the CPU time spent on
      // runs that aborted early, locally or during remote validation.
      double service = eas + las + lars + lcs;

      fLog.trace("earlyAbortS " + eas + " localAbortS " + las + " remoteAbortS " + lars + " commitS " + lcs);

      return new OpenClazz(1, service, lambda);
   }
   
   
   private double earlyAbortS(GmuCpuServiceTimesImpl cpuS) {

      double retries = inputProbabilities.totalEarlyAbortRetries();

      double earlyAbortS = 0;

      double numReads = workload.getReadsPerWrXact();
      double ea = inputProbabilities.encounterTimeEarlyAbortProbability();
      // With no chance of early abort the method returns before dividing by ea, and it adds no
      // rollback time.
      if (ea == 0)
         return 0;

      // Averages the run cost up to the aborting read, weighting read i by its share of the
      // early-abort probability; with 3 reads, P(2) 0.1 and P(3) 0.3, the weights are 0.25 and
      // 0.75.
      for (int i = 2; i <= numReads; i++)
         earlyAbortS += earlyAbortS(i,cpuS) * inputProbabilities.encounterTimeEarlyAbortProbability(i) / ea;

      double localRollbackS = cpuS.getUpdateTxLocalLocalRollbackS();

      earlyAbortS += localRollbackS;

      fLog.trace("EarlyAbortS " + earlyAbortS + " #retries " + retries + " total " + retries * earlyAbortS);

      // Scales the cost of one early-aborted run by the expected number of early-abort retries.
      return retries * earlyAbortS;
   }
   
   private double earlyAbortS(double deathOp, GmuCpuServiceTimesImpl cpuS) {
  
      return serviceTimeTillReadI(deathOp,cpuS) ;
   }
   
   
   private double localAbortS(GmuCpuServiceTimesImpl cpuS) {
      double localRollbackS = cpuS.getUpdateTxLocalLocalRollbackS();
      
      double retries = inputProbabilities.totalLocalAbortRetries();
      double localS = serviceTimeTillReadI(workload.getReadsPerWrXact(),cpuS);

      // Each expected local-abort retry is charged a full execution up to the last read plus the
      // local rollback.
      double total = retries * (localS + localRollbackS);
      fLog.trace("LocalAbortS " + (localRollbackS + localS) + " retries " + retries + " total " + total);

      return total;
   }
   
   private double localRemoteAbortS(GmuCpuServiceTimesImpl cpuS) {
      double remoteRollbackS = cpuS.getUpdateTxLocalRemoteRollbackS();
      double exec = serviceTimeTillReadI(workload.getReadsPerWrXact(),cpuS);
      double prepare = cpuS.getUpdateTxPrepareS();
      double retries = inputProbabilities.totalRemoteAbortRetries();
      // An abort during remote validation also pays for the prepare before the remote rollback.
      double total = retries * (exec + prepare + remoteRollbackS);

      fLog.trace("RemoteRollbackS " + (exec + prepare + remoteRollbackS) + " retries " + retries + " total " + total);

      return total;
   }
   
   private double updateCommitS(GmuCpuServiceTimesImpl cpuS) {
      double commitS = cpuS.getUpdateTxCommitS();
      double prepares = cpuS.getUpdateTxPrepareS();
      double exec = serviceTimeTillReadI(workload.getReadsPerWrXact(),cpuS);
      // The single successful run: full execution, then prepare and commit.
      return commitS + prepares + exec;
   }
   
   private double additionalLoad(GmuCpuServiceTimesImpl cpuS) {
      return 0d;
   }
   
   
   private double serviceTimeTillReadI(double readIndex, GmuCpuServiceTimesImpl cpuS) {

      double numWritesAtIthRead = model.numWritesAtReadI(readIndex);
      
      double numTotalReads = workload.getReadsPerWrXact();

      // business logic is spread evenly over the reads of the transaction
      double businessLogicS = cpuS.getUpdateTxBusinessLogicS() * readIndex / numTotalReads;

      // The solver gives the number of writes done before read readIndex, and each costs one put.
      double writeCost = numWritesAtIthRead * writeOperationServiceTime(cpuS);

      double readCost = 0;
      // Adds the mean read cost once per whole read up to readIndex; with readIndex 2 of 4, logic
      // 8, one write at 0.5 and reads at 0.2 the result is 4 + 0.5 + 0.4 = 4.9.
      for (int i = 1; i <= readIndex; i++)
         readCost += readOperationServiceTime(cpuS);

      return businessLogicS + writeCost + readCost;
   }
   
   
   
   
   private double writeOperationServiceTime(GmuCpuServiceTimesImpl cpuS) {
      return cpuS.getPutS();
   }
   
   private double readOperationServiceTime(GmuCpuServiceTimesImpl cpuS) {
      double local = workload.getLocalAccessProbability();
      // Mean cost of one get, mixing local and locally issued remote gets by the local access
      // probability.
      return local * cpuS.getLocalGetS() + (1 - local) * cpuS.getLocalRemoteGetS();
   }
   
   
   private OpenClazz initRemoteCpuUpdateTxClass(GmuCpuServiceTimesImpl cpuS) {
      // Counts only transactions that touch this node: the solver's remote update rate is scaled
      // by the chance that at least one read was not local.
      double remoteLambda = model.remoteUpdateXactLambda() * remoteNodeInvolvedInPrepareProbability();
      // Each remote update costs execution plus commit, and each expected retry of an aborted
      // remote validation adds execution plus rollback.
      double service = remoteCommitS(cpuS) + remoteRemoteAbortS(cpuS);
      return new OpenClazz(2, service, remoteLambda);
   }
   
   
   private double remoteCommitS(GmuCpuServiceTimesImpl cpuS) {
      double prepareS = cpuS.getUpdateTxRemoteExecutionS();
      double commitS = cpuS.getUpdateTxRemoteCommitS();
      return commitS + prepareS;
   }

   
   private double remoteRemoteAbortS(GmuCpuServiceTimesImpl cpuS) {
      double prepareS = cpuS.getUpdateTxRemoteExecutionS();
      double rollbackS = cpuS.getUpdateTxRemoteRollbackS();
      double retries = inputProbabilities.totalRemoteAbortRetries();
      return retries * (rollbackS + prepareS);
   }
   
   
   private double remoteNodeInvolvedInPrepareProbability() {
      double replProb = workload.getLocalAccessProbability();
      double notRepl = 1 - replProb;
      // Probability that every read is local: with local probability 0.5 and 3 reads this is
      // 0.125, so involvement is 0.875.
      double neverRepl = Math.pow(notRepl, workload.getReadsPerWrXact());
      return 1 - neverRepl;
   }

   
   private OpenClazz initRemoteReadOnlyTxClass(GmuCpuServiceTimesImpl cpuS) {
      double numR = workload.getReadsPerROXact();
      double numN = workload.getNumNodes();

      // remote gets are assumed to be spread uniformly over the other nodes
      double remotePrimaryOwnerGivenNoLocalReplicates = 1.0 / (numN - 1.0);
      // Read-only traffic from the other nodes: lambda 100, write share 0.2, 4 nodes, 5 reads and
      // local probability 0.5 give 60 * 5 * 0.5 / 3 = 50 gets per unit time.
      double lambdaRO = workload.getLambda() * (1 - workload.getWritePercentage()) * (numN - 1.0) / numN;
      double notLocallyServed = 1 - workload.getLocalAccessProbability();
      double lambdaRemoteGetsToRemoteNode = lambdaRO * numR * notLocallyServed * remotePrimaryOwnerGivenNoLocalReplicates;
      double serviceS = cpuS.getRemoteRemoteGetS();
      return new OpenClazz(3, serviceS, lambdaRemoteGetsToRemoteNode);
   }
   
   
   
}
