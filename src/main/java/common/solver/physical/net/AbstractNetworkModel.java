package common.solver.physical.net;

import common.exceptions.TasException;

/**
 * A network model: the network times of the messages a transaction exchanges, from the service
 * times it is initialised with.
 */
public abstract class AbstractNetworkModel<ST> {
	protected ST serviceTimes;

	public void setServiceTimes(ST serviceTimes) {
		this.serviceTimes = serviceTimes;
	}

	public abstract void init(ST serviceTimes) throws TasException;

	/**
	 * Drops whatever the model keeps from one solve to the next.
	 */
	public abstract void reset();

	public abstract double prepareRtt();

	public abstract double remoteGetRtt();

	public abstract double coordinatorCommitNetTime();

	public abstract double coordinatorRollbackNetTime();

	public abstract double ackNackNetTime();
}
