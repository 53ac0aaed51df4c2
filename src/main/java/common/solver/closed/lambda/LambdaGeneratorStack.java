package common.solver.closed.lambda;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The lambda generators a closed solver tries, in the order they were added.
 */
public class LambdaGeneratorStack {
	private final List<LambdaGenerator> generators = new ArrayList<LambdaGenerator>();
	private int next;

	public void add(LambdaGenerator generator) {
		generators.add(generator);
	}

	/**
	 * Makes next() start again from the first generator.
	 */
	public void rewind() {
		next = 0;
	}

	/**
	 * The next generator, or null past the last one.
	 */
	public LambdaGenerator next() {
		return next < generators.size() ? generators.get(next++) : null;
	}

	public void convertTimeUnit(TimeUnit timeUnit) {
		for (LambdaGenerator generator : generators) {
			generator.convertTimeUnit(timeUnit);
		}
	}

	@Override
	public String toString() {
		return "LambdaGeneratorStack" + generators;
	}
}
