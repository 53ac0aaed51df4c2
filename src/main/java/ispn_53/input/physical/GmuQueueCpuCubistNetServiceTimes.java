package ispn_53.input.physical;

import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

/**
 * The CPU demands with network times left to the Cubist oracles.
 */
public class GmuQueueCpuCubistNetServiceTimes extends GmuCpuNetServiceTimes<GmuCubistNetTimes> {
}
