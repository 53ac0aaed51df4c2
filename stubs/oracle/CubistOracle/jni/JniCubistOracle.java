// Stand-in for the JNI Cubist oracle library, which no registry serves: see README.md.
package oracle.CubistOracle.jni;

import oracle.CubistOracle.common.CubistConfig;
import oracle.CubistOracle.common.OracleException;

/**
 * Answers a query with the linear model of its CubistConfig instead of a Cubist model reached
 * through JNI.
 */
public class JniCubistOracle {
	/**
	 * The target columns that close every query: prepare, commit, remoteGet.
	 */
	private static final int TARGETS = 3;
	private final CubistConfig config;

	/**
	 * Throws when there is no model to evaluate. The flag is taken for the library's signature;
	 * the stand-in does not use it.
	 */
	public JniCubistOracle(CubistConfig config, boolean flag) throws OracleException {
		if (config == null)
			throw new OracleException("No model to evaluate");
		this.config = config;
	}

	/**
	 * The query is the feature values, comma-separated, then the target columns. The answer is the
	 * intercept plus the sum of coefficient x feature.
	 */
	public double query(String query) throws OracleException {
		String[] columns = query.split(",");
		int numFeatures = columns.length - TARGETS;
		double[] coefficients = config.getCoefficients();
		if (numFeatures < coefficients.length)
			throw new OracleException("The query has " + Math.max(numFeatures, 0) + " features, the model " + coefficients.length + ": " + query);
		double[] features = new double[numFeatures];
		for (int i = 0; i < numFeatures; i++) {
			try {
				features[i] = Double.parseDouble(columns[i].trim());
			} catch (NumberFormatException e) {
				throw new OracleException("Feature " + i + " is not a number: " + columns[i]);
			}
		}
		double prediction = config.getIntercept();
		for (int i = 0; i < coefficients.length; i++)
			prediction += coefficients[i] * features[i];
		return prediction;
	}
}
