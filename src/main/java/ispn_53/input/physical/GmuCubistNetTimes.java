package ispn_53.input.physical;

/**
 * The network part of the input when the Cubist oracles predict the network times: it holds no
 * value.
 */
public class GmuCubistNetTimes {
}
