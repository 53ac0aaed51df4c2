package ispn_53.input.physical;

import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

/**
 * The CPU demands with measured network times.
 */
public class GmuQueueCpuFixedNetServiceTimes extends GmuCpuNetServiceTimes<GmuFixedNetServiceTimes> {
}
