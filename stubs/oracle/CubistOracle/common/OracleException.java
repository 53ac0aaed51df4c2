// Stand-in for the JNI Cubist oracle library, which no registry serves: see README.md.
package oracle.CubistOracle.common;

/**
 * A query the oracle could not answer.
 */
public class OracleException extends Exception {
	public OracleException(String message) {
		super(message);
	}
}
