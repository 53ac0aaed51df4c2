package common.input;

/**
 * Common parent of the service and response time interfaces; declares nothing.
 */
public interface Times {
	// empty on purpose
}
