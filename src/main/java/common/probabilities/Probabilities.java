package common.probabilities;

/**
 * This is a marker to mark an encapsulation of all probabilities.
 * The interface will be used in order to find out the type of an object
 * when decoupling is needed. 
 *
 *
 */
public interface Probabilities {
		
}
