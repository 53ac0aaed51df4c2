package common.input;

import common.output.Result;

/**
 * Response time values used to compute think time
 * 
 *
 */
public interface ResponseTimes extends Result, Times {

}
