// Stand-in for the JNI Cubist oracle library, which no registry serves: see README.md.
package oracle.CubistOracle.common;

/**
 * The model the stand-in oracle evaluates: one linear model, an intercept and one coefficient per
 * feature, set from the XML.
 */
public class CubistConfig {
	private double intercept;
	private double[] coefficients = new double[0];

	public double getIntercept() {
		return intercept;
	}

	public void setIntercept(double intercept) {
		this.intercept = intercept;
	}

	public double[] getCoefficients() {
		return coefficients;
	}

	public void setCoefficients(double[] coefficients) {
		this.coefficients = coefficients;
	}
}
