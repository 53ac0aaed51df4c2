/*
 * Models a multi-node, partially replicated transactional store. From workload parameters, the
 * physical layer's response times and the abort probabilities supplied as input, it computes abort
 * probabilities, expected retries, response times and throughput. _solve first derives the
 * response times and closed-system throughputs. It then calls buildNewProbabilities, which
 * recomputes every per-read and total abort probability and the retry counts. Lock-rate and
 * response-time terms read the supplied inputProbabilities, while buildNewProbabilities uses only
 * this pass's own formulas, so one call's output probabilities can be handed to a later call. The
 * fields workload, physicalModel, inputProbabilities and log come from LogicalSolver and must be
 * set before any method here runs.
 */
package ispn_53.solver;

import common.exceptions.TasException;
import common.solver.logical.LogicalSolver;
import common.util.TasUtil;

import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.log.EAP;
import ispn_53.log.LAP;
import ispn_53.log.Lock;
import ispn_53.log.Physical;
import ispn_53.log.RAP;
import ispn_53.log.Vulnerability;
import ispn_53.output.ISPN_53_D_TPC_GMU_ResultImpl;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.common.GmuPhysicalLayer_I;
import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;
import ispn_53.probabilities.GMUProbabilities;
import ispn_53.probabilities.ISPN_53_R_TPC_GMU_Probabilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generic over the CPU/network service-time types, which are passed to LogicalSolver together with
 * a GmuPhysicalLayer_I over the extended type.
 */
public abstract class GmuRoASolver<CN extends GmuCpuNetServiceTimes, ECN extends GmuCpuNetExtendedServiceTimes> extends
		LogicalSolver<ISPN_53_D_TPC_GMU_ResultImpl, ISPN_52_TPC_GMU_Workload, GMUProbabilities, CN, ECN, GmuPhysicalLayer_I<ECN>> {

	/**
	 * Each logger is named after a marker class, so early-abort, remote-abort, lock and
	 * local-abort traces can be switched on separately in the logging configuration.
	 */
	protected static final Log vLog = LogFactory.getLog(Vulnerability.class);
	protected static final Log eapLog = LogFactory.getLog(EAP.class);
	protected static final Log rapLog = LogFactory.getLog(RAP.class);
	protected static final Log fLog = LogFactory.getLog(Physical.class);
	protected static final Log lLog = LogFactory.getLog(Lock.class);
	protected static final Log lapLog = LogFactory.getLog(LAP.class);

	/**
	 * When true, a thread does not count itself as a competing lock holder on its own node: with 4
	 * threads per node, local lock terms are scaled by 3/4 instead of 1.
	 */
	private boolean oneLessThread = true;
	/**
	 * Gates most debug output. buildNewProbabilities turns it on only while the total early-abort
	 * probability is computed, and it is off for every other computation.
	 */
	private boolean forceDebug = false;

	//number of retries computations
	private double numRetriesUponEarlyAbort() throws TasException {
		// p/(1-p) is the mean number of failed attempts before the first success when each attempt
		// fails with probability p. For example, p = 0.2 gives 0.25 retries, and p = 1 divides by
		// zero, giving infinity.
		double earlyAbortProbability = encounterTimeEarlyAbortProbability();
		return earlyAbortProbability / (1 - earlyAbortProbability);
	}

	private double numRetriesUponLocalAbort() throws TasException {
		double prepareLocalAb = prepareLocalAbortProbability();
		return prepareLocalAb / (1 - prepareLocalAb);
	}

	private double numRetriesUponRemoteAbort() throws TasException {
		double remoteAb = prepareRemoteAbortProbability();
		return remoteAb / (1 - remoteAb);
	}

	/**
	 * Every remote-abort and local-abort attempt also repeats its early-abort retries, which gives
	 * er*(1 + lr*(1 + rr)). For example, rr = 0.1, lr = 0.2 and er = 0.5 give 0.01 + 0.1 + 0.5 =
	 * 0.61.
	 */
	private double totalEarlyAbortRetries() throws TasException {
		double rr = numRetriesUponRemoteAbort();
		double lr = numRetriesUponLocalAbort();
		double er = numRetriesUponEarlyAbort();
		return rr * lr * er + lr * er + er;
	}

	private double totalLocalAbortRetries() throws TasException {
		double rr = numRetriesUponRemoteAbort();
		double lr = numRetriesUponLocalAbort();
		// Local-abort retries occur once for the successful attempt and once for each remote-abort
		// retry: lr*(rr + 1).
		return rr * lr + lr;
	}

	private double totalRemoteAbortRetries() throws TasException {
		return numRetriesUponRemoteAbort();
	}

	//lambda computations

	public double commitUpdateXactLambda() {
		// Per-node arrival rate of update transactions; it gives the same value as
		// localUpdateXactLambda.
		return workload.getLambda() * workload.getWritePercentage() / workload.getNumNodes();
	}

	//ALL THE PROBABILITIES OF ENCOUNTER TIME ABORT
	
	private double earlyAbortProbability(int readIndex) throws TasException {
		double localP = workload.getLocalAccessProbability();
		
		double leap = localEarlyAbortProbability(readIndex);
		double reap = remoteEarlyAbortProbability(readIndex);

		if (forceDebug)
			eapLog.trace("EA(" + readIndex + ") : leap " + leap + " reap " + reap);

		return localP * leap + (1 - localP) * reap;
	}

	/**
	 * Prepare-time retroactive aborts reuse the encounter-time per-read probability unchanged;
	 * only the gating by firstWriteIndex differs.
	 */
	private double localRetroactiveEarlyAbortProbability(int readIndex) throws TasException {
		return localEarlyAbortProbability(readIndex);
	}

	private double remoteRetroactiveEarlyAbortProbability(int readIndex) throws TasException {
		return remoteEarlyAbortProbability(readIndex);
	}

	//get prob by integrating distribution over read indexes
	private double encounterTimeEarlyAbortProbability() throws TasException {
		// A transaction survives early abort only if it survives at every read, so the result is
		// one minus the product of survival. For example, per-read probabilities 0.1 and 0.2 give
		// 1 - 0.9*0.8 = 0.28. Because numR is a double, the loop runs up to its integer part.
		double numR = workload.getReadsPerWrXact();
		double safe = 1;
		for (int i = 1; i <= numR; i++) {
			double deadI = encounterTimeEarlyAbortProbability(i);
			if (forceDebug)
				eapLog.debug("EAP(" + i + ") = " + deadI);
			safe *= (1 - deadI);
		}
		return 1 - safe;
	}

	private double encounterTimeEarlyAbortProbability(int readIndex) throws TasException {
		// Reads at or before the first write cannot abort at encounter time. The retroactive
		// methods below take exactly those reads, so each read index is counted by one path or the
		// other, never both.
		if (readIndex <= workload.getFirstWriteIndex())
			return 0;
		return earlyAbortProbability(readIndex);
	}

	/**
	 * Complement of the encounter-time gate: only reads up to and including firstWriteIndex can
	 * abort retroactively at prepare.
	 */
	private double retroactiveLocalPrepareEarlyAbortProbability(int readIndex) throws TasException {
		if (readIndex > workload.getFirstWriteIndex())
			return 0;
		return localRetroactiveEarlyAbortProbability(readIndex);
	}

	private double retroactiveLocalRemotePrepareEarlyAbortProbability(int readIndex) throws TasException {
		if (readIndex > workload.getFirstWriteIndex())
			return 0;
		return localRetroactiveEarlyAbortProbability(readIndex);
	}

	private double retroactiveRemoteRemotePrepareEarlyAbortProbability(int readIndex) throws TasException {
		if (readIndex > workload.getFirstWriteIndex())
			return 0;
		return remoteRetroactiveEarlyAbortProbability(readIndex);
	}

	/**
	 * Each earlier read i is a possible cause of abort at readIndex, through a local-first history
	 * or a remote-first history. These two are treated as disjoint and subtracted together from
	 * survival. For readIndex 1 the loop is empty and the result is 0.
	 */
	private double localEarlyAbortProbability(int readIndex) throws TasException {
		double safe = 1;
		for (int i = 1; i < readIndex; i++) {
			double lea = localLocalEarlyAbort(readIndex, i);
			double rea = localRemoteEarlyAbort(readIndex, i);

			safe *= (1 - lea - rea);
		}
		return 1 - safe;
	}

	/**
	 * Same structure as the local case, plus a third cause: the earlier read hit the same remote
	 * node as the current one. Each term is validated with checkProb after it has been folded into
	 * the product.
	 */
	private double remoteEarlyAbortProbability(int readIndex) throws TasException {
		double safe = 1;
		eapLog.trace("RemoteEarlyAbortProbability at read " + readIndex);
		for (int i = 1; i < readIndex; i++) {
			double lea = remoteLocalEarlyAbort(readIndex, i);
			double rea = remoteRemoteEarlyAbort(readIndex, i) + remoteSameRemoteEarlyAbort(readIndex, i);
			safe *= (1 - lea - rea);
			checkProb(lea);
			checkProb(rea);
		}
		return 1 - safe;
	}
	
	//probability of reading valid data
	private double stillValid(double deltaT) throws TasException {
		double allThreads = workload.getNumNodes() * workload.getThreadsPerNode();
		double other = (allThreads-1)/allThreads;
		double lambdaW = workload.getLambda() * workload.getWritePercentage() * other;
		double numW = workload.getWriteOpsPerTx();
		double acf = workload.getApplicationContentionFactor();
		double exponent = lambdaW * numW * acf * deltaT;
		double ret = Math.exp(-exponent);
		checkProb(ret);
		// numLocks feeds only the debug line below, which also prints the power-law alternative
		// (1-acf)^numLocks next to the Poisson value.
		double numLocks = lambdaW * deltaT * numW;
		if(this.forceDebug) {
			rapLog.debug("Lambda " + 1000000 * lambdaW + " W " + deltaT + " NumXact " + lambdaW * deltaT + " NumLocks "
					+ lambdaW * deltaT * numW + " NumSpecificLock "+ (lambdaW * deltaT * numW * acf) + " acf " + acf);
			rapLog.debug("NumLocks " + numLocks + " acf " + acf + " poissonSafe " + Math.exp(-exponent) + " LittleSafe " + Math.pow(1-acf, numLocks));
		}
		return ret;
	}

	/**
	 * Probability that Z distinct picks from N items all miss a fixed subset of r items: the
	 * product of (N-r-i)/(N-i) for i from 0 to Z-1. For example, N=5, Z=2, r=2 gives (3/5)*(2/4) =
	 * 0.3. When fewer than r items would remain unpicked, a miss is impossible and 0 is returned.
	 */
	private double notIntersect(double N, double Z, double r) {
		double ret = 1;
		if (N - Z < r)
			return 0;
		for (int i = 0; i < Z; i++) {
			ret *= (N - r - i) / (N - i);
		}
		return ret;
	}

	private double localLocalEarlyAbort(int readIndex, int deathIndex) {
		// Sums over k, the number of distinct remote nodes read before deathIndex. Each history
		// weight is multiplied by the abort probability for that history. k is capped by both the
		// number of remote nodes and the number of earlier reads.
		int numRemotes = (int) workload.getNumNodes() - 1;
		int maxRemoteReadFrom = Math.min(numRemotes, deathIndex - 1);
		double lea = 0;
		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			double f = firstLocalAtJKRemote(deathIndex, i);
			double l = localLocalEarlyAbortProbabilityKRemote(readIndex, deathIndex, i);
			lea += f * l;
			if (forceDebug)
				eapLog.debug("FirstLocalAt(" + deathIndex + ") havingReadFrom(" + i + ") = " + f
						+ " death with prob " + l);
		}

		return lea;
	}

	/**
	 * Formula: local * C(remotes,k) * k! * onOne^k * (k*onOne)^(reads beyond the first k visits).
	 * For example, 3 nodes, local = 0.5, j = 3, k = 1 gives onOne = 0.25, and the result is
	 * 0.5*2*1*0.25*0.25 = 0.0625. The function returns 0 when k exceeds the j-1 reads already
	 * done.
	 */
	private double firstLocalAtJKRemote(int j, int k) {
		/*
		 The prob of having local at first read in j with k having been completed on remote only.
		 */
		double performedReads = j - 1;
		if (k > performedReads)
			return 0;

		int remoteNodes = (int) workload.getNumNodes() - 1;
		double combinations = binomial(remoteNodes, k);
		double permutations = factorial(k);

		double local = workload.getLocalAccessProbability();

		double onOne = (1 - local) / remoteNodes;
		double onOneForK = Math.pow(onOne, k);

		double otherReads = performedReads - k;
		double onK = onOne * k;
		double onKForOthers = Math.pow(onK, otherReads);

		return local * combinations * permutations * onOneForK * onKForOthers;
	}

	/**
	 * The rate of writes to item x reaching this transaction is thinned by two factors: the chance
	 * that none of the k visited remote nodes hold a replica of x, and the chance that they hold
	 * none of the other read items. The Poisson arrival over deltaT then gives 1 - exp(-exponent).
	 */
	private double localLocalEarlyAbortProbabilityKRemote(int currentRead, int j, int k) {
		int nodes = (int) workload.getNumNodes();
		int rD = (int) workload.getReplicationDegree();

		// The local node holds one replica of x, so the k visited nodes are drawn from the other
		// nodes-1 and must avoid the remaining rD-1 replicas.
		double noKReplicatesX = notIntersect(nodes - 1, k, rD - 1);
		double noKReplicatesOther = notIntersect(nodes, k, rD);
		double otherItems = workload.getReadsPerWrXact() - 1;
		double noKReplicateOthers = Math.pow(noKReplicatesOther, otherItems);

		double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		double acf = workload.getApplicationContentionFactor();
		double deltaT = firstLocalNowLocalKRemoteDeltaT(j, currentRead, k);

		double exponent = lambda * deltaT * acf * noKReplicateOthers * noKReplicatesX;

		if (forceDebug)
			eapLog.debug("LLEA at read " + currentRead + " because of read " + j + " with " + k + " remote nodes read"
					+ "\nnoK_X " + noKReplicatesX + " noK_Oth " + noKReplicatesOther + " deltaT(" + j + ","
					+ currentRead + ") " + deltaT);
		return 1 - Math.exp(-exponent);
	}

	/**
	 * Window from read initRead to the local read at currentRead: one execution quantum per read
	 * step, the response times of reads strictly in between, the writes issued since initRead, and
	 * the local get itself. For example, initRead = 2 and currentRead = 5 give 3 quanta, reads 3
	 * and 4, and writes numWrites(4) - numWrites(2).
	 */
	private double firstLocalNowLocalKRemoteDeltaT(int initRead, int currentRead, int readRemoteNodes) {
		double performedReads = currentRead - initRead;
		double execCost = performedReads * execQuantumR();
		double writes = numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead);
		double writeCost = writes * writeOperationResponseTime();
		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}
		
		//Now, local
		execCost += localGetR(currentRead) + writeCost;
		return execCost;
	}

	/**
	 * The cap is numRemotes-1 because the matching history draws k nodes from numRemotes-1. This
	 * keeps k at or below n inside binomial, whose factorial(n-k) lookup needs a non-negative
	 * index; with 2 nodes the loop does not run.
	 */
	private double localRemoteEarlyAbort(int readIndex, int deathIndex) {

		int numRemotes = (int) workload.getNumNodes() - 1;
		int maxRemoteReadFrom = Math.min(numRemotes - 1, deathIndex - 1);
		double rea = 0;
		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			rea += firstRemoteAtJKRemoteNeverLocal(deathIndex, i)
					* localRemoteEarlyAbortProbabilityKRemote(readIndex, deathIndex, i);
		}
		return rea;
	}

	private double firstRemoteAtJKRemoteNeverLocal(int j, int k) {
		double performedReads = j - 1;
		if (k > performedReads)
			return 0;
		double remoteNodes = workload.getNumNodes() - 1;
		double otherRemoteNodes = remoteNodes - 1;

		double local = workload.getLocalAccessProbability();

		double combinations = binomial((int) otherRemoteNodes, k);
		double permutations = factorial(k);

		// probability of being on one remote node
		double onOne = (1 - local) / remoteNodes;
		double onOneForK = Math.pow(onOne, k);

		double otherReads = performedReads - k;
		double onK = onOne * k;
		double onKForOthers = Math.pow(onK, otherReads);

		// The leading (1-local) weights read j as remote, in place of the local factor used in the
		// local-first histories.
		return (1-local) *combinations * permutations * onOneForK * onKForOthers;
	}

	/**
	 * Same thinning as the local-first case, plus a final factor. That factor is one minus the
	 * probability that the node serving read j holds neither x nor any other read item, with
	 * per-item odds (rD-1)/(remoteNodes-k) and rD/(remoteNodes-k). Because k never exceeds
	 * remoteNodes-1, the denominators stay at least 1.
	 */
	private double localRemoteEarlyAbortProbabilityKRemote(int currentRead, int j, int k) {
		int remoteNodes = (int) workload.getNumNodes() - 1;
		int rD = (int) workload.getReplicationDegree();

		double noKRemotesReplicateX = notIntersect(remoteNodes, k, rD - 1);
		double noKRemotesReplicateOther = notIntersect(remoteNodes + 1, k, rD);
		int others = (int) workload.getReadsPerWrXact() - 1;

		double noKRemoteReplicateOthers = Math.pow(noKRemotesReplicateOther, others);

		double readNodeDoesNotReplicateX = 1 - (rD - 1) / (double) (remoteNodes - k);
		double readNodeDoesNotReplicateOther = 1 - (rD) / (double) (remoteNodes - k);
		double readNodeDoesNotReplicateOthers = Math.pow(readNodeDoesNotReplicateOther, others);

		double delta = firstRemoteCurrentLocalKRemoteDeltaT(j, currentRead, k);
		double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		double acf = workload.getApplicationContentionFactor();
		double exponent = lambda * acf * noKRemotesReplicateX * noKRemoteReplicateOthers
				* (1 - (readNodeDoesNotReplicateX * readNodeDoesNotReplicateOthers)) * delta;

		return 1 - Math.exp(-exponent);
	}

	/**
	 * Because read j was served remotely, the window also includes the gap between that remote
	 * reply and its delivery, taken from timeBetweenRemoteReplyAndDelivery(initRead).
	 */
	private double firstRemoteCurrentLocalKRemoteDeltaT(int initRead, int currentRead, int readRemoteNodes) {
		double performedReads = currentRead - initRead;
		double execCost = performedReads * execQuantumR();
		double writes = numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead);
		double writeCost = writes * writeOperationResponseTime();
		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}

		double remoteDelta = timeBetweenRemoteReplyAndDelivery(initRead);
		//Now, local
		execCost += localGetR(currentRead) + writeCost + remoteDelta;
		
		return execCost;
	}

	/**
	 * Remote current read with a local first read. The cap remoteNodes-1 matches the binomial in
	 * firstLocalAtJKRemoteNotOneRemote, which excludes the node serving the current read.
	 */
	private double remoteLocalEarlyAbort(int readIndex, int deathIndex) throws TasException {
		int numRemotes = (int) workload.getNumNodes() - 1;
		int maxRemoteReadFrom = Math.min(numRemotes - 1, deathIndex - 1);
		double rea = 0;
		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			double firstL = firstLocalAtJKRemoteNotOneRemote(deathIndex, i);
			double deathL = remoteLocalEarlyAbortProbabilityKRemote(readIndex, deathIndex, i);
			checkProb(firstL);
			checkProb(deathL);

			rea += firstL * deathL;
		}
		return rea;
	}

	/**
	 * Differs from firstLocalAtJKRemote only in choosing the k visited nodes from remoteNodes-1;
	 * the per-node access odds onOne still divide by all remote nodes.
	 */
	private double firstLocalAtJKRemoteNotOneRemote(int j, int k) throws TasException {
		/*
		The prob of having local at first read in j with k having been completed on remote only.
		 */
		double performedReads = j - 1;
		if (k > performedReads)
			return 0;

		double remoteNodes = workload.getNumNodes() - 1;
		double otherRemoteNodes = remoteNodes - 1;

		double local = workload.getLocalAccessProbability();

		double combinations = binomial((int) otherRemoteNodes, k);
		double permutations = factorial(k);

		double onOne = (1 - local) / remoteNodes;
		double onOneForK = Math.pow(onOne, k);

		double otherReads = performedReads - k;
		double onK = onOne * k;
		double onKForOthers = Math.pow(onK, otherReads);

		return local * combinations * permutations * onOneForK * onKForOthers;
	}

	/**
	 * The node-read factor here covers only the other items, 1 - (1-rD/(remoteNodes-k))^others,
	 * with no term for x. x is drawn from remoteNodes-1 candidates with rD-1 replicas to avoid.
	 */
	private double remoteLocalEarlyAbortProbabilityKRemote(int currentRead, int j, int k) {
		/*
		same as the analogous for local abort with a little scaling for the read done
		and ONE more factor for the current read not done locally
		 */
		int remoteNodes = (int) workload.getNumNodes() - 1;
		int rD = (int) workload.getReplicationDegree();

		double noKRemotesReplicateX = notIntersect(remoteNodes - 1, k, rD - 1);
		double noKRemotesReplicateOther = notIntersect(remoteNodes + 1, k, rD);
		int others = (int) workload.getReadsPerWrXact() - 1;

		double noKRemoteReplicateOthers = Math.pow(noKRemotesReplicateOther, others);

		double readNodeDoesNotReplicateOther = 1 - (rD) / (double) (remoteNodes - k);
		double readNodeDoesNotReplicateOthers = Math.pow(readNodeDoesNotReplicateOther, others);

		double delta = firstLocalCurrentRemoteKRemoteDeltaT(j, currentRead, k);
		double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		double acf = workload.getApplicationContentionFactor();
		double exponent = lambda * acf * noKRemotesReplicateX * noKRemoteReplicateOthers
				* (1 - readNodeDoesNotReplicateOthers) * delta;

		return 1 - Math.exp(-exponent);
	}

	/**
	 * Unlike the remote-first windows, the reply-to-delivery gap of read initRead is subtracted
	 * from the window here, and the current read costs a remote get.
	 */
	private double firstLocalCurrentRemoteKRemoteDeltaT(int initRead, int currentRead, int readRemoteNodes) {
		double performedReads = currentRead - initRead;
		double execCost = performedReads * execQuantumR();
		double writes = numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead);
		double writeCost = writes * writeOperationResponseTime();
		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}
		
		double remoteDelta = timeBetweenRemoteReplyAndDelivery(initRead);
		execCost += remoteGetR(currentRead) + writeCost - remoteDelta;
		return execCost;
	}

	/**
	 * For each i, two histories are added: i remote nodes and no local read before j, or i-1
	 * remote nodes plus one local read. The cap remoteNodes-2 matches the eligible node count used
	 * in both weight functions. At i = 1 the second history has k = 0, meaning every earlier read
	 * was local.
	 */
	private double remoteRemoteEarlyAbort(int readIndex, int deathIndex) {
		int remoteNodes = (int) workload.getNumNodes() - 1;
		int maxRemoteReadFrom = Math.min(remoteNodes - 2, deathIndex - 1);
		double rea = 0;

		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			rea += firstRemoteAtJKRemoteNoLocalNoOneRemote(deathIndex, i)
					* remoteOtherRemoteNoLocalEarlyAbortProbability(readIndex, deathIndex, i)
					+ firstRemoteAtJKRemoteOneLocalNoOneRemote(deathIndex, i - 1)
					* remoteOtherRemoteAlsoLocalEarlyAbortProbability(readIndex, deathIndex, i - 1);
		}
		return rea;
	}

	/**
	 * Excludes both the node serving the current read and the node serving read j, leaving
	 * remoteNodes-2 candidates. With 3 nodes or fewer no candidate remains, so the function
	 * returns 0.
	 */
	private double firstRemoteAtJKRemoteNoLocalNoOneRemote(int j, int k) {
		double performedReads = j - 1;
		if (k > performedReads)
			return 0;
		double remoteNodes = workload.getNumNodes() - 1;
		double eligibleRemoteNodes = remoteNodes - 2;
		if (eligibleRemoteNodes <= 0)
			return 0;

		double local = workload.getLocalAccessProbability();

		double combinations = binomial((int) eligibleRemoteNodes, k);
		double permutations = factorial(k);

		double onOne = (1 - local) / remoteNodes;
		double onOneForK = Math.pow(onOne, k);

		double otherReads = performedReads - k;
		double onK = onOne * k;
		double onKForOthers = Math.pow(onK, otherReads);

		//probability not current remote node
		double remoteNodeNotCurrentlyRead = (1 - local) * eligibleRemoteNodes / remoteNodes;

		return remoteNodeNotCurrentlyRead * combinations * permutations * onOneForK * onKForOthers;
	}

	/**
	 * The loop in remoteRemoteEarlyAbort keeps k at or below nodes-3, so the denominator nodes-2-k
	 * is at least 1.
	 */
	private double remoteOtherRemoteNoLocalEarlyAbortProbability(int currentRead, int j, int k) {
		/*
		same as the analogous for local abort with a little scaling for the read done
		and ONE more factor for the current read not done locally
		 */
		double nodes = workload.getNumNodes();
		int rD = (int) workload.getReplicationDegree();
		double others = workload.getReadsPerWrXact() - 1;

		double noKReplicateX = notIntersect((int) nodes - 2, k, rD - 1);
		double noKReplicateOther = notIntersect((int) nodes, k, rD);
		double noKReplicateOthers = Math.pow(noKReplicateOther, others);

		double readNodeDoesNotReplicatesX = 1 - (rD - 1) / (nodes - 2 - k);
		double readNodeDoesNotReplicatesOther = 1 - (rD) / (nodes - k);
		double readNodeDoesNotReplicatesOthers = Math.pow(readNodeDoesNotReplicatesOther, others);

		double delta = firstRemoteCurrentRemoteKRemoteNeverLocalDeltaT(j, currentRead, k);
		double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		double acf = workload.getApplicationContentionFactor();
		double exponent = lambda * acf * noKReplicateX * noKReplicateOthers
				* (1 - readNodeDoesNotReplicatesX * readNodeDoesNotReplicatesOthers) * delta;

		return 1 - Math.exp(-exponent);
	}

	/**
	 * Window from a remote read j to a remote current read. No reply-to-delivery term is added,
	 * and the current read costs a full remoteGetR.
	 */
	private double firstRemoteCurrentRemoteKRemoteNeverLocalDeltaT(int initRead, int currentRead, int readRemoteNodes) {
		double performedReads = currentRead - initRead;
		double execCost = performedReads * execQuantumR();
		double writes = numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead);
		double writeCost = writes * writeOperationResponseTime();
		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}

		execCost += remoteGetR(currentRead) + writeCost;
		return execCost;
	}

	/**
	 * One of the earlier reads must be local besides the k remote first visits, so k must be
	 * strictly less than j-1. factorial(k+1) orders those k+1 first accesses, and later reads may
	 * go to any of the k nodes or stay local. For example, 5 nodes, local = 0.5, j = 4, k = 1 give
	 * 0.25*2*2*0.5*0.125*0.625 = 0.0390625.
	 */
	private double firstRemoteAtJKRemoteOneLocalNoOneRemote(int j, int k) {
		double performedReads = j - 1;
		if (k >= performedReads)
			return 0;
		double remoteNodes = workload.getNumNodes() - 1;
		double eligibleRemoteNodes = remoteNodes - 2;
		if (eligibleRemoteNodes <= 0)
			return 0;

		double local = workload.getLocalAccessProbability();

		double combinations = binomial((int) eligibleRemoteNodes, k);
		double permutations = factorial(k + 1);

		double onOne = (1 - local) / remoteNodes;
		double onOneForK = Math.pow(onOne, k);

		double otherReads = performedReads - k - 1;
		double onKOrLocal = onOne * k + local;
		double onKOrLocalForOthers = Math.pow(onKOrLocal, otherReads);

		//probability not current remote node
		double remoteNodeNotCurrentlyRead = (1 - local) * eligibleRemoteNodes / remoteNodes;

		return remoteNodeNotCurrentlyRead * combinations * permutations * local * onOneForK * onKOrLocalForOthers;
	}

	/**
	 * Same thinning as remoteOtherRemoteNoLocalEarlyAbortProbability; only the window comes from
	 * the one-local history.
	 */
	private double remoteOtherRemoteAlsoLocalEarlyAbortProbability(int currentRead, int j, int k) {
		/*
		same as the analogous for local abort with a little scaling for the read done
		and ONE more factor for the current read not done locally
		 */
		double nodes = workload.getNumNodes();
		int rD = (int) workload.getReplicationDegree();
		double others = workload.getReadsPerWrXact() - 1;

		double noKReplicateX = notIntersect((int) nodes - 2, k, rD - 1);
		double noKReplicateOther = notIntersect((int) nodes, k, rD);
		double noKReplicateOthers = Math.pow(noKReplicateOther, others);

		double readNodeDoesNotReplicatesX = 1 - (rD - 1) / (nodes - 2 - k);
		double readNodeDoesNotReplicatesOther = 1 - (rD) / (nodes - k);
		double readNodeDoesNotReplicatesOthers = Math.pow(readNodeDoesNotReplicatesOther, others);

		double delta = firstRemoteCurrentRemoteKRemoteOneLocalDeltaT(j, currentRead, k);
		double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		double acf = workload.getApplicationContentionFactor();
		double exponent = lambda * acf * noKReplicateX * noKReplicateOthers
				* (1 - readNodeDoesNotReplicatesX * readNodeDoesNotReplicatesOthers) * delta;

		return 1 - Math.exp(-exponent);
	}

	private double firstRemoteCurrentRemoteKRemoteOneLocalDeltaT(int initRead, int currentRead, int readRemoteNodes) {
		double performedReads = currentRead - initRead;
		double execCost = performedReads * execQuantumR();
		double writes = numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead);
		double writeCost = writes * writeOperationResponseTime();
		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}

		execCost += remoteGetR(currentRead) + writeCost;
		return execCost;

	}

	/**
	 * Read j went to the same remote node as the current read. Because only the current node is
	 * excluded, the cap and the candidate count are remoteNodes-1.
	 */
	private double remoteSameRemoteEarlyAbort(int readIndex, int deathIndex) {
		int remoteNodes = (int) workload.getNumNodes() - 1;
		int maxRemoteReadFrom = Math.min(remoteNodes - 1, deathIndex - 1);

		double rea = 0;
		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			rea += firstSameRemoteAtJKRemoteNoLocal(deathIndex, i)
					* remoteSameNoLocalEarlyAbortProbability(readIndex, deathIndex, i)
					+ firstSameRemoteAtJKRemoteAlsoLocal(deathIndex, i - 1)
					* remoteSameAlsoLocalEarlyAbortProbability(readIndex, deathIndex, i - 1);
		}

		return rea;
	}

	/**
	 * Read j is fixed on one particular remote node, weight (1-local)/remoteNodes, and the k
	 * visited nodes come from the remaining remoteNodes-1.
	 */
	private double firstSameRemoteAtJKRemoteNoLocal(int j, int k) {
		double performedReads = j - 1;
		if (k > performedReads)
			return 0;
		double remoteNodes = workload.getNumNodes() - 1;
		double eligibleRemoteNodes = remoteNodes - 1;
		if (eligibleRemoteNodes <= 0)
			return 0;

		double local = workload.getLocalAccessProbability();

		double combinations = binomial((int) eligibleRemoteNodes, k);
		double permutations = factorial(k);

		double onOne = (1 - local) / remoteNodes;
		double onOneForK = Math.pow(onOne, k);

		double otherReads = performedReads - k;
		double onK = onOne * k;
		double onKForOthers = Math.pow(onK, otherReads);

		//probability of being on the remote node
		double remoteNodeCurrentlyRead = (1 - local) / remoteNodes;

		return remoteNodeCurrentlyRead * combinations * permutations * onOneForK * onKForOthers;
	}

	/**
	 * Variant of the history above that includes exactly one local read; it has the same k < j-1
	 * guard and the same (k+1)! ordering as the other one-local weight.
	 */
	private double firstSameRemoteAtJKRemoteAlsoLocal(int j, int k) {
		double performedReads = j - 1;
		if (k >= performedReads)
			return 0;
		double remoteNodes = workload.getNumNodes() - 1;
		double eligibleRemoteNodes = remoteNodes - 1;
		if (eligibleRemoteNodes <= 0)
			return 0;

		double local = workload.getLocalAccessProbability();

		double combinations = binomial((int) eligibleRemoteNodes, k);
		double permutations = factorial(k + 1);

		double onOne = (1 - local) / remoteNodes;
		double onOneForK = Math.pow(onOne, k);

		double otherReads = performedReads - k - 1;
		double onKOrLocal = onOne * k + local;
		double onKOrLocalForOthers = Math.pow(onKOrLocal, otherReads);

		//probability of being on the remote node
		double remoteNodeCurrentlyRead = (1 - local) / remoteNodes;

		return remoteNodeCurrentlyRead * combinations * permutations * local * onOneForK * onKOrLocalForOthers;
	}

	/**
	 * No factor for the node that served read j, unlike the other-remote cases. Only the k visited
	 * nodes are checked against x's rD-1 other replicas and against the other items.
	 */
	private double remoteSameNoLocalEarlyAbortProbability(int currentRead, int j, int k) {
		int remoteNodes = (int) workload.getNumNodes() - 1;
		int rD = (int) workload.getReplicationDegree();

		double noKRemotesReplicateX = notIntersect(remoteNodes - 1, k, rD - 1);
		double noKRemotesReplicateOther = notIntersect(remoteNodes + 1, k, rD);
		int others = (int) workload.getReadsPerWrXact() - 1;

		double noKRemoteReplicateOthers = Math.pow(noKRemotesReplicateOther, others);

		double delta = firstRemoteCurrentRemoteKRemoteNoLocalDeltaT(j, currentRead, k);
		double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		double acf = workload.getApplicationContentionFactor();
		double exponent = lambda * acf * noKRemotesReplicateX * noKRemoteReplicateOthers * delta;

		return 1 - Math.exp(-exponent);
	}

	private double firstRemoteCurrentRemoteKRemoteNoLocalDeltaT(int initRead, int currentRead, int readRemoteNodes) {
		double performedReads = currentRead - initRead;
		double execCost = performedReads * execQuantumR();
		double writes = numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead);
		double writeCost = writes * writeOperationResponseTime();
		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}

		execCost += remoteGetR(currentRead) + writeCost;
		return execCost;
	}

	private double remoteSameAlsoLocalEarlyAbortProbability(int currentRead, int j, int k) {
		int remoteNodes = (int) workload.getNumNodes() - 1;
		int rD = (int) workload.getReplicationDegree();
		double noKNodesReplicateX = notIntersect(remoteNodes - 1, k, rD - 1);
		double noKRemotesReplicateOther = notIntersect(remoteNodes + 1, k, rD);
		int others = (int) workload.getReadsPerWrXact() - 1;

		double noKRemoteReplicateOthers = Math.pow(noKRemotesReplicateOther, others);

		double delta = firstRemoteCurrentRemoteKRemoteAlsoLocalDeltaT(j, currentRead, k);
		double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		double acf = workload.getApplicationContentionFactor();
		double exponent = lambda * acf * noKNodesReplicateX * noKRemoteReplicateOthers * delta;

		return 1 - Math.exp(-exponent);
	}

	private double firstRemoteCurrentRemoteKRemoteAlsoLocalDeltaT(int initRead, int currentRead, int readRemoteNodes) {
		double performedReads = currentRead - initRead;
		double execCost = performedReads * execQuantumR();
		double writes = numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead);
		double writeCost = writes * writeOperationResponseTime();
		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}

		execCost += remoteGetR(currentRead) + writeCost;

		return execCost;
	}

	/**
	 * Fixed at zero, so remoteGetR adds no waiting term whatever the read index.
	 */
	private double remoteGetWaitingProb(int readIndex) {
		return 0;
	}

	/**
	 * Fixed at zero, so localUpdateXactCommitResponseTime adds no waiting term.
	 */
	private double commitWaitingProb() {
		return 0;
	}

	/**
	 * Survival over all reads of the update transaction: one minus the product of the per-read
	 * non-abort probabilities.
	 */
	private double prepareLocalAbortProbability() throws TasException {
		double safe = 1;
		int numR = (int) workload.getReadsPerWrXact();
		for (int i = 1; i <= numR; i++) {
			double lap = prepareLocalAbortProbability(i);
			safe *= (1 - lap);

			if (forceDebug)
				lapLog.debug("lap( " + i + " ) = " + lap + " safe " + safe);
		}
		return 1 - safe;
	}

	/**
	 * A read can abort local prepare only if the local node is primary owner of its item. Given
	 * that, the read survives only with no retroactive early abort, no lock conflict and no
	 * overwrite before the last read. For example, primary 0.5, retroactive 0.1, lock 0.2 and
	 * valid 0.9 give 0.5*(1 - 0.9*0.8*0.9) = 0.176.
	 */
	private double prepareLocalAbortProbability(int readIndex) throws TasException {

		double primary = workload.getLocalPrimaryOwnerProbability();
		double retroactiveEarlyAbortProb = retroactiveLocalPrepareEarlyAbortProbability(readIndex);
		double lockConflictProb = localLockConflictProbability(readIndex);

		double localPrepareTimeVulnerabilityW = localPrepareTimeVulnerabilityWindowLocalRead(readIndex);

		double valid = stillValid(localPrepareTimeVulnerabilityW);
		if(this.forceDebug){
			log.trace("Retroactive " + retroactiveEarlyAbortProb);
			log.trace("lock " + lockConflictProb);
			log.trace("vulnerability " + localPrepareTimeVulnerabilityW);
			log.trace("StillValid " + valid);
		}
		//check probabilities
		checkProb(primary);
		checkProb(retroactiveEarlyAbortProb);
		checkProb(lockConflictProb);
		checkPositive(localPrepareTimeVulnerabilityW);
		checkProb(valid);

		double safeGivenPrimary = (1 - retroactiveEarlyAbortProb) * (1 - lockConflictProb) * valid;
		return primary * (1 - safeGivenPrimary);
	}

	/**
	 * Each read fails remote prepare only if its item's primary owner is remote and that node
	 * aborts. safeI folds both conditions, and the product over reads gives overall survival.
	 */
	private double prepareRemoteAbortProbability() throws TasException {

		//no abort = r_i in no primary, or primary but no abort i-th operation
		// no abort = safe1 * safe2 * ...

		double safe = 1;
		double remotePrimary = 1 - workload.getLocalPrimaryOwnerProbability();
		int numR = (int) workload.getReadsPerWrXact();
		for (int i = 1; i <= numR; i++) {
			double abortI = prepareRemoteNodeAbortProbability(i);
			double safeI = 1 - remotePrimary * abortI;

			safe *= safeI;

			if (forceDebug)
				rapLog.debug("(" + i + ") P_O^R " + remotePrimary + " abortI " + abortI + " safeI " + safeI);
		}
		return 1 - safe;
	}

	/**
	 * Conditioned on the primary owner being remote, the item may still have been read from a
	 * local replica. Each case has its own window.
	 */
	private double prepareRemoteNodeAbortProbability(int readIndex) throws TasException {
		double wasReadLocally = localReplicaGivenNoLocalPrimary();

		double la = prepareRemoteAbortProbabilityReadLocally(readIndex);
		double ra = prepareRemoteAbortProbabilityReadRemotely(readIndex);
		if (forceDebug)
			rapLog.debug("(" + readIndex + ") wasReadLocally " + wasReadLocally + " localA " + la + " remoteA " + ra);

		return wasReadLocally * la + (1 - wasReadLocally) * ra;
	}

	//expansion factor
	private double PAOLO_EXPANSION_FACTOR = 1.3;
	private static final boolean stop = false;
	/**
	 * Holds 0! to maxReads!. factorial indexes the array directly, so any n above 100 or below 0,
	 * including n-k inside binomial, throws ArrayIndexOutOfBoundsException. 100! is about 9.3e157,
	 * which fits in a double.
	 */
	private static double[] factorials;
	private static final int maxReads = 100;

	static {
		// Runs once at class load, before any instance can call factorial, and also prints a line
		// to standard output.
		initFactorialCache();
		System.out.println("Remember you tampered with the readOnlyExecTime removing remote gets");
	}

	/**
	 * The window runs from this read to the last read plus the prepare send time, then is scaled
	 * by the expansion factor. Survival needs no retroactive abort, no lock conflict and no
	 * overwrite within that window.
	 */
	private double prepareRemoteAbortProbabilityReadLocally(int readIndex) throws TasException {
		double retroactiveEarlyAbortP = retroactiveLocalRemotePrepareEarlyAbortProbability(readIndex);
		double deltaT = remotePrepareTimeVulnerabilityWindowLocalRead(readIndex) * PAOLO_EXPANSION_FACTOR;
		double lockP = remoteLockConflictProbability(readIndex);
		double valid = stillValid(deltaT);

		double safe = valid * (1 - retroactiveEarlyAbortP) * (1 - lockP);
		return 1 - safe;
	}

	/**
	 * Same as the local-read case, but the window also includes the reply-to-delivery gap of the
	 * remote read, and the retroactive term is the remote-read variant.
	 */
	private double prepareRemoteAbortProbabilityReadRemotely(int readIndex) throws TasException {
		double retroactiveEarlyAbortP = retroactiveRemoteRemotePrepareEarlyAbortProbability(readIndex);
		double deltaT = remotePrepareTimeVulnerabilityWindowRemoteRead(readIndex) * PAOLO_EXPANSION_FACTOR;
		double lockP = remoteLockConflictProbability(readIndex);
		double valid = stillValid(deltaT);

		double safe = valid * (1 - retroactiveEarlyAbortP) * (1 - lockP);
		if (forceDebug)
			rapLog.debug("(" + readIndex + ") retroactiveAbort " + retroactiveEarlyAbortP + " lockP " + lockP
					+ " valid " + valid + " W " + deltaT);
		return 1 - safe;
	}

	/**
	 * local*(rD-1)/(rD-local). For example, local = 0.5 and rD = 2 give 0.5/1.5, about 0.333.
	 */
	private double localReplicaGivenNoLocalPrimary() {
		double local = workload.getLocalAccessProbability();
		double rD = workload.getReplicationDegree();
		return local * (rD - 1) / (rD - local);
	}

	/**
	 * Sums lock rate times hold time over five holder classes, giving an expected count of held
	 * locks. That sum is scaled by the contention factor and by the share of conflicts that are
	 * not read-read. The result is not clamped to [0,1]; buildNewProbabilities checks the per-read
	 * remote-abort probability that it feeds.
	 */
	private double remoteLockConflictProbability(int i) {

		double numNodes = workload.getNumNodes();
		// Remote lock holders exclude the coordinator and this node: with 5 nodes, 3/4 of remote
		// traffic counts, and with 2 nodes none does.
		double otherRemoteNodesRatio = (numNodes - 2) / (numNodes - 1);
		double threadsPerNode = workload.getThreadsPerNode();
		double otherLocalRatio = oneLessThread ? (threadsPerNode - 1) / threadsPerNode : 1;

		double localLocalAbortLl = localLocalAbLambdaLock();
		double localLocalAbortLht = localLocalAbortedHoldTime();

		double localRemoteAbortLl = localRemoteAbLambdaLock();
		double localRemoteLht = localRemoteAbortedHoldTime();

		double localCommitLl = localCommitLambdaLock();
		double localCommitLht = localSuccessfulHoldTime();

		// Remote aborts seen here come from the other remote nodes, plus aborts from this node's
		// own threads scaled by otherLocalRatio; commits below are combined the same way.
		double remoteAbortLl = remoteAbLambdaLock() * otherRemoteNodesRatio
				+ localRemoteAbLambdaLock() * otherLocalRatio;
		double remoteAbortLht = remoteAbortedHoldTime();

		double remoteCommitLl = remoteCommitLambdaLock() * otherRemoteNodesRatio
				+ localCommitLambdaLock() * otherLocalRatio;
		double remoteCommitLht = remoteSuccessfulHoldTime();

		double ll = localLocalAbortLl * localLocalAbortLht;
		double lr = localRemoteAbortLl * localRemoteLht;
		double lc = localCommitLl * localCommitLht;
		double ra = remoteAbortLl * remoteAbortLht;
		double rc = remoteCommitLl * remoteCommitLht;
		double us = 1000000;

		// These traces run only for i == 1, once per sweep. Unlike most logs here, they are not
		// gated by forceDebug.
		if (i == 1) {
			lLog.trace("REMOTE\nTotalWrLambda " + us * workload.getLambda() * workload.getWritePercentage()
					+ " LocalLambda " + us * localUpdateXactLambda() + " RemoteLambda " + us * remoteUpdateXactLambda());
			lLog.trace("L_ra = " + localRemoteAbortLl + " * " + localRemoteLht + " = " + lr);
			lLog.trace("L_c = " + localCommitLl + " * " + localCommitLht + " = " + lc);
			lLog.trace("R_a = " + remoteAbortLl + " * " + remoteAbortLht + " = " + ra);
			lLog.trace("R_c = " + remoteCommitLl + " * " + remoteCommitLht + " = " + rc);
			lLog.trace("Returning " + workload.getApplicationContentionFactor() * (ll + lr + lc + ra + rc));
		}
		// i is used only for the logging above, so every read index gets the same conflict
		// probability.
		return notReadReadConflict() * workload.getApplicationContentionFactor()
				* (ll + lr + lc + ra + rc);
	}

	/**
	 * Unlike the remote case, the local holder terms are scaled by otherLocalRatio, and the remote
	 * terms use the full remote rates without excluding any node.
	 */
	private double localLockConflictProbability(int i) {
		double threadsPerNode = workload.getThreadsPerNode();
		double otherLocalRatio = oneLessThread ? (threadsPerNode - 1) / threadsPerNode : 1;

		double localLocalAbortLl = localLocalAbLambdaLock();
		double localLocalAbortLht = localLocalAbortedHoldTime();

		double localRemoteAbortLl = localRemoteAbLambdaLock();
		double localRemoteLht = localRemoteAbortedHoldTime();

		double localCommitLl = localCommitLambdaLock();
		double localCommitLht = localSuccessfulHoldTime();

		double remoteAbortLl = remoteAbLambdaLock();
		double remoteAbortLht = remoteAbortedHoldTime();

		double remoteCommitLl = remoteCommitLambdaLock();
		double remoteCommitLht = remoteSuccessfulHoldTime();

		double ll = localLocalAbortLl * localLocalAbortLht * otherLocalRatio;
		double lr = localRemoteAbortLl * localRemoteLht * otherLocalRatio;
		double lc = localCommitLl * localCommitLht * otherLocalRatio;
		double ra = remoteAbortLl * remoteAbortLht;
		double rc = remoteCommitLl * remoteCommitLht;
		double us = 1000000;

		if (i == 1 && forceDebug) {
			lLog.debug("LOCAL\nTotalWrLambda " + us * workload.getLambda() * workload.getWritePercentage()
					+ " LocalLambda " + us * localUpdateXactLambda() + " RemoteLambda " + us * remoteUpdateXactLambda());
			lLog.debug("L_ra = " + localRemoteAbortLl + " * " + localRemoteLht + " = " + lr);
			lLog.debug("L_c = " + localCommitLl + " * " + localCommitLht + " = " + lc);
			lLog.debug("R_a = " + remoteAbortLl + " * " + remoteAbortLht + " = " + ra);
			lLog.debug("R_c = " + remoteCommitLl + " * " + remoteCommitLht + " = " + rc);
		}
		return notReadReadConflict() * workload.getApplicationContentionFactor()
				* (ll + lr + lc + ra + rc);
	}

	//LOCAL OK LOCK
	private double localOkAcquiredLocks() {
		double numL = workload.getReadsPerWrXact();
		return workload.getLocalPrimaryOwnerProbability() * numL;
	}

	/**
	 * Expected locks held when local prepare aborts: the sum over i of (i-1) * P(no abort before
	 * i) * P(abort at i), divided by the total abort probability from inputProbabilities. For
	 * example, per-read probabilities 0.1 and 0.2 give 0.9*0.2*1 = 0.18, then 0.18/0.28, about
	 * 0.643, before the primary factor. The zero guard avoids dividing by zero.
	 */
	private double localAbAcquiredLocks() {
		int numL = (int) workload.getReadsPerWrXact();
		double acquired = 0;
		double abortConditProb = inputProbabilities.localPrepareAbortProbability();

		// for i = 1 -> NumLocks: i-1 locks acquired, then abort at i
		// PnoA(i-1) . PA(i) . (i-1), conditioned on the local prepare abort

		if (abortConditProb == 0)
			return 0;
		for (int i = 1; i <= numL; i++) {
			acquired += notLocallyDeadTillI(i - 1) * inputProbabilities.localPrepareTimeAbortProbability(i)
					* (i - 1);
		}

		return workload.getLocalPrimaryOwnerProbability() * acquired / abortConditProb;
	}

	/**
	 * Product of per-read survival from inputProbabilities for reads 1 to i; i = 0 gives 1.
	 */
	private double notLocallyDeadTillI(int i) {
		double safe = 1;
		for (int j = 1; j <= i; j++) {
			safe *= (1 - inputProbabilities.localPrepareTimeAbortProbability(j));
		}
		return safe;
	}

	// REMOTE
	private double remoteOkAcquiredLocks() {
		double numL = workload.getReadsPerWrXact();
		double nodes = workload.getNumNodes();
		return numL / nodes;
	}

	/**
	 * Same conditional expectation as localAbAcquiredLocks, but each read's item belongs to one
	 * particular remote node with probability (1-localPrimary)/remoteNodes, and that weight enters
	 * both the locks held and the abort step.
	 */
	private double remoteAbAcquiredLocks() {
		int numL = (int) workload.getReadsPerWrXact();
		
		double acquired = 0;
		//total = sum_i (i-1)Poi (1...i-1)(1-pi)/RP(abort)

		double localPrimary = workload.getLocalPrimaryOwnerProbability();
		double remoteNodes = workload.getNumNodes() - 1;
		double thisRemotePrimary = (1 - localPrimary) / remoteNodes;

		double abortConditProb = inputProbabilities.remotePrepareAbortProbability();

		if (abortConditProb == 0)
			return 0;

		double acquiredAtI = 0;
		double notDeadTillI = 0;
		double deadAtI = 0;
		for (int i = 1; i <= numL; i++) {
			acquiredAtI = (i - 1) * thisRemotePrimary;
			notDeadTillI = notRemotelyDeadOnNodeTillI(i - 1);
			deadAtI = thisRemotePrimary * inputProbabilities.remotePrepareTimeAbortProbability(i);

			acquired += acquiredAtI * notDeadTillI * deadAtI;
		}

		return acquired / abortConditProb;
	}

	private double notRemotelyDeadOnNodeTillI(int i) {
		double safe = 1;

		double localPrimary = workload.getLocalPrimaryOwnerProbability();
		double remoteNodes = workload.getNumNodes() - 1;
		double thisRemotePrimary = (1 - localPrimary) / remoteNodes;

		for (int j = 1; j <= i; j++) {
			safe *= (1 - thisRemotePrimary * inputProbabilities.remotePrepareTimeAbortProbability(j));
		}
		return safe;
	}

	//LAMBDA FOR LOCK HOLD TIME
	private double localCommitLambdaLock() {
		double lambda = localUpdateXactLambda();
		double visit = 1;
		double locksPerVisit = localOkAcquiredLocks();

		return lambda * visit * locksPerVisit;
	}

	private double localLocalAbLambdaLock() {
		double lambda = localUpdateXactLambda();
		// Every remote-abort attempt repeats the local-abort retries, hence local retries times
		// (remote retries + 1).
		double visit = inputProbabilities.numRetriesUponLocalAbort()
				* (inputProbabilities.numRetriesUponRemoteAbort() + 1);
		double locksPerVisit = localAbAcquiredLocks();

		return lambda * visit * locksPerVisit;
	}

	private double localRemoteAbLambdaLock() {
		double lambda = localUpdateXactLambda();
		double visit = inputProbabilities.numRetriesUponRemoteAbort();
		double locksPerVisit = localOkAcquiredLocks();
		return lambda * visit * locksPerVisit;
	}

	private double remoteCommitLambdaLock() {
		double lambda = remoteUpdateXactLambda();
		double visit = 1;
		double locksPerVisit = remoteOkAcquiredLocks();

		return lambda * visit * locksPerVisit;
	}

	private double remoteAbLambdaLock() {
		double lambda = remoteUpdateXactLambda();
		double visit = inputProbabilities.numRetriesUponRemoteAbort();
		double locksPerVisit;
		lLog.trace("numRetriesUponRemoteAbort " + visit + " and remoteAbortProb "
				+ inputProbabilities.remotePrepareAbortProbability());
		locksPerVisit = remoteAbAcquiredLocks();
		return lambda * visit * locksPerVisit;
	}

	//LOCAL LAMBDA
	private double localUpdateXactLambda() {
		double numNodes = workload.getNumNodes();
		double totalUpdateLambda = workload.getLambda() * workload.getWritePercentage();
		return totalUpdateLambda / numNodes;
	}

	//REMOTE LAMBDA
	public double remoteUpdateXactLambda() {
		double numNodes = workload.getNumNodes();
		double totalUpdateLambda = workload.getLambda() * workload.getWritePercentage();
		return totalUpdateLambda * (numNodes - 1) / numNodes;
	}

	//HOLDTIME
	private double localSuccessfulHoldTime() {
		double prepareR = physicalModel.localUpdateXactPrepareResponseTime();
		double commitR = localUpdateXactCommitResponseTime();
		double waitTime = 0;
		return prepareR + commitR + waitTime;
	}

	private double localRemoteAbortedHoldTime() {
		double prepareR = physicalModel.localUpdateXactPrepareResponseTime();
		double abortR = physicalModel.localRemoteRollbackResponseTime();
		return prepareR + abortR;
	}

	/**
	 * Returns zero, which makes the ll term zero in both lock-conflict sums.
	 */
	private double localLocalAbortedHoldTime() {
		return 0;
	}

	/**
	 * The result equals remoteAbortedHoldTime, since wait is zero.
	 */
	private double remoteSuccessfulHoldTime() {
		double prepareRtt = physicalModel.ackNackNetTime();

		double commitNet = physicalModel.coordinatorCommitNetTime();
		double commitRemoteR = physicalModel.remoteCommitResponseTime();

		double wait = 0;

		return remoteAbortedHoldTime() + wait;
	}

	/**
	 * The result is the prepare send time from physicalModel.sendPrepareNet().
	 */
	private double remoteAbortedHoldTime() {
		double prepareRtt = physicalModel.ackNackNetTime();

		double rollbackNet = physicalModel.coordinatorRollbackNetTime();
		double rollbackRemoteR = physicalModel.remoteRollbackResponseTime();

		return physicalModel.sendPrepareNet();
	}

	private double localUpdateXactCommitResponseTime() {
		return physicalModel.localUpdateXactCommitResponseTime() + commitWaitingProb()
				* localUpdateXactWaitingTime();
	}

	private double localUpdateXactWaitingTime() {
		return 0;
	}

	private double remoteGetWaitingTime(int readIndex) {
		return 0;
	}

	//RESPONSE TIMES
	private double readOperationResponseTime(int readIndex) {
		double localAccessProbability = workload.getLocalAccessProbability();
		return localAccessProbability * localGetR(readIndex) + (1 - localAccessProbability)
				* remoteGetR(readIndex);
	}

	private double localGetR(int i) {
		return physicalModel.localGetOperationResponseTime();
	}

	private double remoteGetR(int i) {
		return physicalModel.remoteGetOperationResponseTime() + remoteGetWaitingProb(i)
				* remoteGetWaitingTime(i);
	}

	private double writeOperationResponseTime() {
		return physicalModel.putOperationResponseTime();
	}

	private double readOnlyXactResponseTime() {
		// only the business logic time is returned; the other terms are evaluated but not used
		double timeOut = physicalModel.readOnlyXactBusinessLogicResponseTime();
		
		int numReads = (int) workload.getReadsPerROXact();
		double readOnlyCommit = physicalModel.readOnlyXactCommitResponseTime();
		
		double prepareResponseTime = physicalModel.readOnlyXactPrepareResponseTime();
		
		double readsR = 0; 
		for(int i = 1; i < numReads; i++)
			readsR += readOperationResponseTime(i);
		
		return physicalModel.readOnlyXactBusinessLogicResponseTime();
	}

	/**
	 * Combines expected retries from inputProbabilities with the cost of each kind of run. For
	 * example, early 0.5, local 0.2 and remote 0.1 retries with costs commit 10, early 2, local 5
	 * and remote 8 give 10 + 0.2*6 + 1 = 12.2 plus 0.1*10.2 = 1.02, so 13.22 in total.
	 */
	private double updateXactResponseTime() {
		double numEARetries = inputProbabilities.numRetriesUponEarlyAbort();
		double numLAPRetries = inputProbabilities.numRetriesUponLocalAbort();
		double numRAPRetries = inputProbabilities.numRetriesUponRemoteAbort();

		double commitCost = updateXactCommitResponseTime();
		double remoteAbortCost = remotePrepareAbortResponseTime();
		double localAbortCost = localPrepareAbortResponseTime();
		double earlyAbortCost = earlyAbortResponseTime();

		// successful run plus its local and early abort retries; each remote abort retry repeats them
		double commitExec = commitCost
				+ numLAPRetries * (localAbortCost + numEARetries * earlyAbortCost)
				+ numEARetries * earlyAbortCost;
		double abortExec = numRAPRetries * (remoteAbortCost + numLAPRetries * (localAbortCost + numEARetries
				* earlyAbortCost) + numEARetries * earlyAbortCost);
		
		log.trace("EAR " + numEARetries + " LAR " + numLAPRetries + " RAR " + numRAPRetries);
		log.trace("cR " + commitCost + " eaR " + earlyAbortCost + " laR " + localAbortCost + " raR " + remoteAbortCost);

		return abortExec + commitExec;
	}

	/**
	 * Returns 0 when the supplied total is 0, which avoids dividing by it. Per-read weights come
	 * from inputProbabilities, starting at read 2.
	 */
	private double earlyAbortResponseTime() {
		//sum of prob (death at read i) x R(read i), conditioned on an early abort
		double earlyAbortResponseTime = 0;
		double numReads = workload.getReadsPerWrXact();
		double ea = inputProbabilities.encounterTimeEarlyAbortProbability();
		if (ea == 0)
			return 0;
		for (int i = 2; i <= numReads; i++) {
			earlyAbortResponseTime += (earlyAbortResponseTime(i) * inputProbabilities
					.encounterTimeEarlyAbortProbability(i)) / ea;
		}
		return earlyAbortResponseTime;
	}

	/**
	 * An early abort costs all work up to and including the fatal read, plus a local rollback.
	 */
	private double earlyAbortResponseTime(double deathOp) {
		double localRollbackR = physicalModel.localLocalRollbackResponseTime();
		return responseTimeTillReadI(deathOp) + localRollbackR;
	}

	/**
	 * A local prepare abort happens after all reads, so it costs the full execution plus a local
	 * rollback.
	 */
	private double localPrepareAbortResponseTime() {
		double okLocal = responseTimeTillReadI(workload.getReadsPerWrXact());
		double localRollbackR = physicalModel.localLocalRollbackResponseTime();
		return okLocal + localRollbackR;
	}

	/**
	 * A remote prepare abort costs the full execution, the prepare round and the rollback
	 * triggered by the remote abort.
	 */
	private double remotePrepareAbortResponseTime() {
		double okLocal = responseTimeTillReadI(workload.getReadsPerWrXact());
		double prepareR = physicalModel.localUpdateXactPrepareResponseTime();
		double remoteAbortR = physicalModel.localRemoteRollbackResponseTime();
		return okLocal + prepareR + remoteAbortR;
	}

	private double updateXactCommitResponseTime() {
		//R = local -ok + remote - ok + local-commit
		double okLocal = responseTimeTillReadI(workload.getReadsPerWrXact());
		double prepareR = physicalModel.localUpdateXactPrepareResponseTime();
		double commitR = localUpdateXactCommitResponseTime();
		log.trace("LocalExecR " + okLocal + " prepareR " + prepareR + " commitR " + commitR);
		return okLocal + prepareR + commitR;
	}

	/**
	 * Business logic is prorated by the fraction of reads done: read 5 of 10 costs half. To this
	 * are added the writes issued so far and the response times of reads 1 through readIndex.
	 */
	private double responseTimeTillReadI(double readIndex) {

		double numWritesAtIthRead = numWritesAtReadI(readIndex);
		double numTotalReads = workload.getReadsPerWrXact();

		double businessLogicR = physicalModel.localUpdateXactBusinessLogicResponseTime() * readIndex
				/ numTotalReads;
		double writeCost = numWritesAtIthRead * writeOperationResponseTime();
		double readCost = 0;
		double readI = 0;
		for (int i = 1; i <= readIndex; i++) {
			readI = readOperationResponseTime(i);
			readCost += readI;
		}

		eapLog.trace("(" + readIndex + ") BusinessLogic " + businessLogicR
				+ " readCost " + readI + "writeCost " + writeCost);
		return businessLogicR + writeCost + readCost;
	}

	/**
	 * Business-logic time for one read step, used as the per-step quantum in the early-abort
	 * windows.
	 */
	private double execQuantumR() {
		double numTotalReads = workload.getReadsPerWrXact();
		return physicalModel.localUpdateXactBusinessLogicResponseTime() / numTotalReads;
	}

	/**
	 * A write counts as issued only after firstWriteIndex. The reads after the first write are
	 * split into numWrites-1 gaps and one more write is issued after each full gap; for example,
	 * 10 reads, first write at 2 and 5 writes give gaps of (10-2)/4 = 2, so 2 writes by read 5.
	 */
	public double numWritesAtReadI(double readIndex) {
		double numReads = workload.getReadsPerWrXact();
		double firstWriteIndex = workload.getFirstWriteIndex();
		double numWrites = workload.getWriteOpsPerTx();

		// With a single write, numReadsInterWrite would divide by zero, so this case is handled
		// first.
		if (numWrites == 1) {
			return readIndex > firstWriteIndex ? 1 : 0;
		}
		double numReadsInterWriteAfterFirstWrite = (numReads - firstWriteIndex) / (numWrites - 1);
		if (readIndex <= firstWriteIndex)
			return 0;
		return 1 + Math.floor((readIndex - firstWriteIndex) / numReadsInterWriteAfterFirstWrite);
	}

	/**
	 * True when readIndex lands exactly on a gap boundary after the first write. For example, gaps
	 * of 2 with the first write at 2 make read 4 qualify, since (4-2) % 2 == 0.
	 */
	private boolean hasReadAlsoWrite(double readIndex) {
		double numReads = workload.getReadsPerWrXact();
		double firstWriteIndex = workload.getFirstWriteIndex();
		double numWrites = workload.getWriteOpsPerTx();
		double numReadsInterWriteAfterFirstWrite = (numReads - firstWriteIndex) / (numWrites - 1);

		return (readIndex - firstWriteIndex) % numReadsInterWriteAfterFirstWrite == 0;
	}

	private double localCommitQueueWaitingTime() {
		return workload.getLocalCommitQueueWaitingTime();
	}

	private double remoteCommitQueueWaitingTime() {
		return workload.getRemoteCommitQueueWaitingTime();
	}

	private double remoteGetWaitingTime() {
		return workload.getRemoteGetWaitingTime();
	}

	/**
	 * Window during which another writer can invalidate this read before local prepare: from the
	 * read to the last read. It is 0 for the last read itself.
	 */
	private double localPrepareTimeVulnerabilityWindowLocalRead(int readOp) throws TasException {

		//time between the given read and the last read
		int numReads = (int) workload.getReadsPerWrXact();
		double btwn = timeBetweenTwoReads(readOp, numReads);
		//check positive
		checkPositive(btwn);

		return btwn;
	}

	/**
	 * The window extends by the time needed to send the prepare to the remote primary.
	 */
	private double remotePrepareTimeVulnerabilityWindowLocalRead(int readOp) {
		int numReads = (int) workload.getReadsPerWrXact();
		double btwn = timeBetweenTwoReads(readOp, numReads);
		double remoteDelta = physicalModel.sendPrepareNet();
		return btwn + remoteDelta;

	}

	/**
	 * A remote read also includes the gap between the remote reply and its delivery.
	 */
	private double remotePrepareTimeVulnerabilityWindowRemoteRead(int readOp) {
		int numReads = (int) workload.getReadsPerWrXact();
		double btwn = timeBetweenTwoReads(readOp, numReads);
		double remoteDelta = physicalModel.sendPrepareNet() + timeBetweenRemoteReplyAndDelivery(readOp);
		if (forceDebug)
			rapLog.debug("(" + readOp + ") btwn " + btwn + " remoteDelta " + remoteDelta);
		return btwn + remoteDelta;

	}

	/**
	 * Difference of cumulative times to the two reads; when initRead is at or after finalRead, the
	 * result is 0.
	 */
	private double timeBetweenTwoReads(int initRead, int finalRead) {
		if (initRead >= finalRead)
			return 0;
		double tillF = responseTimeTillReadI(finalRead);
		double tillI = responseTimeTillReadI(initRead);
		eapLog.trace("TillLast(" + finalRead + ") = " + tillF + " tillFirst(" + initRead + ") = " + tillI);
		return tillF - tillI;
	}

	/**
	 * A remotely served read still pays a local get plus the delay between the remote reply and
	 * its receipt.
	 */
	private double timeBetweenRemoteReplyAndDelivery(int readIndex) {
		double localGet = localGetR(readIndex);
		double replyFromRemote = physicalModel.remoteGetTimeBetweenReplyAndReceipt();
		return localGet + replyFromRemote;
	}

	/**
	 * For example, 10 reads and 5 writes give isReadLock = 0.5, and 1 - 0.25 = 0.75 of conflicts
	 * count.
	 */
	private double notReadReadConflict() {
		/*
				 (rd-wr) / rd is the fraction of reads that are not followed by a write;
				 a conflict between two such reads is not a conflict.
				  */
		double rd = workload.getReadsPerWrXact();
		double wr = workload.getWriteOpsPerTx();
		double isReadLock = (rd - wr) / rd;
		return 1 - isReadLock * isReadLock;
	}

	//expected number of remote nodes involved in a commit
	public double numRemoteNodesInCommit() {
		double numN = workload.getNumNodes();
		double nr = workload.getReadsPerWrXact();
		double rp = workload.getReplicationDegree() / numN;

		double atLeastOnce = 1 - Math.pow(1 - rp, nr);
		return (numN - 1) * atLeastOnce;
	}

	/**
	 * Each update transaction prepares once, plus once for each remote-abort retry. The factor
	 * 1,000,000 is the same one the lock logs apply to lambda.
	 */
	public double prepareRate() {
		return 1000000 * workload.getLambda() * workload.getWritePercentage()
				* (inputProbabilities.numRetriesUponRemoteAbort() + 1);
	}

	//between 0 .. throughput
	public double commitRate() {
		return 1000000 * workload.getLambda() * workload.getWritePercentage();
	}

	//between 0 .. prepareRate
	public double netRollbackRate() {
		return 1000000 * workload.getLambda() * workload.getWritePercentage()
				* inputProbabilities.numRetriesUponRemoteAbort();
	}

	//between 0.. numReads.throughput
	public double remoteGetRate() {
		// Remote gets come from update reads at the commit rate and from read-only reads at the
		// read-only rate. Each read goes remote with probability 1 - local access probability.
		double writeRate = commitRate() * workload.getReadsPerWrXact()
				* (1 - workload.getLocalAccessProbability());
		double readRate = workload.getLambda() * 1000000 * (1 - workload.getWritePercentage())
				* workload.getReadsPerROXact() * (1 - workload.getLocalAccessProbability());
		return writeRate + readRate;
	}

	/**
	 * Without a probability generator, solves once from all-zero abort probabilities.
	 */
	@Override
	public ISPN_53_D_TPC_GMU_ResultImpl solve(ISPN_52_TPC_GMU_Workload inputWorkload, CN serviceTimes) throws TasException {
		return solve(inputWorkload, serviceTimes, new ISPN_53_R_TPC_GMU_Probabilities());
	}

	/**
	 * Results are computed from the fields and not from the two parameters. The response times are
	 * computed first, and avgResponseTime and closedTotalThroughput compute them again internally.
	 * New probabilities are built last.
	 */
	@Override
	public final ISPN_53_D_TPC_GMU_ResultImpl _solve(ISPN_52_TPC_GMU_Workload ispn_52_tpc_gmu_workload,
			GMUProbabilities gmuProbabilities) throws TasException {

		double readOnlyXactResponseTime = readOnlyXactResponseTime();
		double updateXactResponseTime = updateXactResponseTime();
		double avgR = avgResponseTime();

		double throughput = closedTotalThroughput();
		double throughputR = closedRdThroughput();
		double throughputW = closedWrThroughput();
		
		//BREAKDOWN
		double localExecTime = responseTimeTillReadI(workload.getReadsPerWrXact());
		double prepareTime = physicalModel.localUpdateXactPrepareResponseTime();
		double commitTime = physicalModel.localUpdateXactCommitResponseTime();
		//END BREAKDOWN
		
		ISPN_53_R_TPC_GMU_Probabilities newProbs = buildNewProbabilities();
				
		ISPN_53_D_TPC_GMU_ResultImpl ret = new ISPN_53_D_TPC_GMU_ResultImpl();
		{
			ret.setRoThroughput(throughputR);
			ret.setWrThroughput(throughputW);
			ret.setThroughput(throughput);
			ret.setUpdateXactR(updateXactResponseTime);
			
			ret.setReadOnlyXactR(readOnlyXactResponseTime);
			
			ret.setUpdateXactLocalR(localExecTime);
			ret.setUpdateXactPrepareR(prepareTime);
			ret.setUpdateXactCommitR(commitTime);
			
			// remoteGetR ignores the index beyond the waiting term, which is zero, so 0 works as a
			// placeholder index here.
			ret.setRemoteGetR(remoteGetR(0));
			ret.setAvgR(avgR);
			
			ret.setLocalSuccessfulHoldTime(localSuccessfulHoldTime());
			ret.setLocalRemoteAbortedHoldTime(localRemoteAbortedHoldTime());

			ret.setRemoteSuccessfulHoldTime(remoteSuccessfulHoldTime());
			ret.setRemoteAbortedHoldTime(remoteAbortedHoldTime());
			
			ret.setCommitNetTime(physicalModel.coordinatorCommitNetTime());
			ret.setPrepareNetTime(physicalModel.coordinatorPrepareRtt());
			ret.setRemoteGetNetTime(physicalModel.remoteGetNetTime());
			
			ret.setCpuUtilization(physicalModel.cpuUtilization());
			ret.setProbabilities(newProbs);
			
			log.trace("ReadOnlyResponseTime " + readOnlyXactResponseTime);
			log.trace("UpdateResponseTime " + updateXactResponseTime);
		}
		return ret;
	}

	/**
	 * Per-read entries run from 1 to numR and are validated with checkProb before they are stored.
	 * The totals and retry counts are then recomputed from this pass's formulas, not read from
	 * inputProbabilities.
	 */
	private ISPN_53_R_TPC_GMU_Probabilities buildNewProbabilities() throws TasException {
		int numR = (int) workload.getReadsPerWrXact();
		ISPN_53_R_TPC_GMU_Probabilities newProbs = new ISPN_53_R_TPC_GMU_Probabilities(numR);

		log.trace("Building new set of probabilities");
		for (int i = 1; i <= numR; i++) {
			double ea = encounterTimeEarlyAbortProbability(i);
			double la = prepareLocalAbortProbability(i);
			double ra = prepareRemoteNodeAbortProbability(i);
			checkProb(ea);
			checkProb(la);
			checkProb(ra);
			newProbs.setEncounterTimeAbortProb(i, ea);
			newProbs.setLocalPrepareAbort(i, la);
			newProbs.setRemotePrepareAbort(i, ra);
		}

		//totals
		forceDebug = true;
		double ea = encounterTimeEarlyAbortProbability();
		forceDebug = false;
		double la = prepareLocalAbortProbability();
		forceDebug = false;
		double ra = prepareRemoteAbortProbability();

		newProbs.setEncounterTimeEarlyAbortProbability(ea);
		newProbs.setLocalPrepareAbortProbability(la);
		newProbs.setRemotePrepareAbortProbability(ra);

		newProbs.setNumRetriesUponEarlyAbort(numRetriesUponEarlyAbort());
		newProbs.setNumRetriesUponLocalAbort(numRetriesUponLocalAbort());
		newProbs.setNumRetriesUponRemoteAbort(numRetriesUponRemoteAbort());

		newProbs.setTotalEarlyAbortRetries(totalEarlyAbortRetries());
		newProbs.setTotalLocalAbortRetries(totalLocalAbortRetries());
		newProbs.setTotalRemoteAbortRetries(totalRemoteAbortRetries());

		return newProbs;
	}

	private double closedWrThroughput() {
		double wrP = workload.getWritePercentage();
		return closedTotalThroughput() * wrP;
	}

	private double closedRdThroughput() {
		double wrP = workload.getWritePercentage();
		return closedTotalThroughput() * (1 - wrP);
	}

	/**
	 * Closed system with no think time, by Little's law: all threads divided by mean response
	 * time. For example, 2 nodes of 4 threads with avgR = 2000 give 0.004.
	 */
	private double closedTotalThroughput() {
		double numNodes = workload.getNumNodes();
		double numThreads = workload.getThreadsPerNode();
		double avgR = avgResponseTime();

		double th = numNodes * numThreads / avgR;
		log.trace("Nodes " + numNodes + " threads " + numThreads + "avgR " + avgR + " throughput " + th);
		return th;
	}

	private double avgResponseTime() {
		double wrP = workload.getWritePercentage();
		return wrP * updateXactResponseTime() + (1 - wrP) * readOnlyXactResponseTime();
	}

	private void checkProb(double p, String s) {
	}

	/**
	 * Any value TasUtil.checkProb rejects is rethrown as a TasException whose message is just the
	 * value.
	 */
	private void checkProb(double p) throws TasException {
		try {
			TasUtil.checkProb(p, "");
		} catch (TasException e) {
			if(this.forceDebug)
				lLog.debug(e.getMessage());
			throw new TasException(p+"");
		}
	}

	private void checkPositive(double p) throws TasException {
		try {
			TasUtil.checkPositive(p, false, "");
		} catch (TasException e) {
			throw new TasException(p+"");
		}
	}

	private String btwn(double a, double b) {
		return "(" + a + " " + b + ")";
	}

	/**
	 * Recursive counterpart to the cached table; factorial reads the table instead.
	 */
	private double _factorial(int n) {
		if (n == 0 || n == 1)
			return 1;

		return n * _factorial(n - 1);
	}

	private double factorial(int n) {
		return factorials[n];
	}

	/**
	 * Needs 0 <= k <= n <= maxReads, or the table lookup goes out of bounds; the loop caps in the
	 * early-abort sums keep k within n.
	 */
	private double binomial(int n, int k) {
		return factorial(n) / (factorial(k) * factorial(n - k));
	}

	/**
	 * Filled iteratively, each entry as the previous one times i, so no recursion is needed.
	 */
	private static void initFactorialCache() {
		factorials = new double[maxReads + 1];

		factorials[0] = 1;
		factorials[1] = 1;

		for (int i = 2; i <= maxReads; i++) {
			factorials[i] = factorials[i - 1] * i;
		}
	}

}
