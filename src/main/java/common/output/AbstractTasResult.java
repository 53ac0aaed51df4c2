/*
 * Base result storing the probabilities; both accessors are final, so subclasses cannot override
 * them.
 */
package common.output;

import common.probabilities.Probabilities;

public abstract class AbstractTasResult<P extends Probabilities> implements TasResult <P> {
	protected P probabilities;

	@Override
	public final P getProbabilities() {
		return probabilities;
	}

	@Override
	public final void setProbabilities(P probabilities) {
		this.probabilities = probabilities;
	}		
}
