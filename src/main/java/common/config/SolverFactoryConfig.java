/*
 * Mutable settings object that SolverFactory reads to assemble a solver stack: four path strings,
 * each handed to DXmlParser.parse, plus a time unit.
 */
package common.config;

import java.util.concurrent.TimeUnit;

public class SolverFactoryConfig {
	/**
	 * SolverFactory throws TasException when this is null; the other three paths are optional and
	 * each null one skips its layer.
	 */
	private String openSolverConfig;
	private String closedSolverConfig;
	private String wrapper;
	private String probabilityGenerator;
	/**
	 * Not set by parsing; TasImpl copies it from TasConfiguration just before calling the factory.
	 */
	private TimeUnit solverTimeUnit;
	
	public TimeUnit getSolverTimeUnit() {
		return solverTimeUnit;
	}
	public void setSolverTimeUnit(TimeUnit solverTimeUnit) {
		this.solverTimeUnit = solverTimeUnit;
	}
	public String getProbabilityGenerator() {
		return probabilityGenerator;
	}
	public void setProbabilityGenerator(String probabilityGenerator) {
		this.probabilityGenerator = probabilityGenerator;
	}
	public String getWrapper() {
		return wrapper;
	}
	public void setWrapper(String wrapper) {
		this.wrapper = wrapper;
	}
	public String getOpenSolverConfig() {
		return openSolverConfig;
	}
	public void setOpenSolverConfig(String openSolverConfig) {
		this.openSolverConfig = openSolverConfig;
	}
	public String getClosedSolverConfig() {
		return closedSolverConfig;
	}
	public void setClosedSolverConfig(String closedSolverConfig) {
		this.closedSolverConfig = closedSolverConfig;
	}
}
