package common.input;

/**
 * Contains all the physical quantities such as CPU delays, disk delays, network delays etc.
 *
 */
public interface PhysicalServiceTimes extends ServiceTimes {
	
}
