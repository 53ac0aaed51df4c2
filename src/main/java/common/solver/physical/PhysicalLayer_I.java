package common.solver.physical;

import common.exceptions.TasException;

/**
 * A physical layer, set up with the extended service times of one solve before the logical model
 * reads its response times.
 */
public interface PhysicalLayer_I<ECN> {
	public void init(ECN extendedServiceTimes) throws TasException;
}
