package common.input;

/**
 * Contains the values of all times or work or queries needed to compute logical service times.
 *
 */
public interface LogicalServiceTimes {

	
}
