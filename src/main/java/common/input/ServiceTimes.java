package common.input;

/**
 * Mother of all service times.
 * 
 *
 */
public interface ServiceTimes extends Times {
	
}
