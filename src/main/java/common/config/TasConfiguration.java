/*
 * Root settings object that TasImpl casts the parsed main configuration into, holding the factory
 * settings and a global time unit.
 */
package common.config;

import java.util.concurrent.TimeUnit;

public class TasConfiguration {
	private SolverFactoryConfig solverFactoryConfig;
	
	public TimeUnit getTimeUnit() {
		return timeUnit;
	}

	/**
	 * TimeUnit.valueOf needs an exact constant name such as "SECONDS" and throws
	 * IllegalArgumentException otherwise.
	 */
	public void setTimeUnit(String timeUnit) {
		this.timeUnit = TimeUnit.valueOf(timeUnit);
	}

	private TimeUnit timeUnit;

	public SolverFactoryConfig getSolverFactoryConfig() {
		return solverFactoryConfig;
	}

	public void setSolverFactoryConfig(SolverFactoryConfig solverFactoryConfig) {
		this.solverFactoryConfig = solverFactoryConfig;
	}
	
}
