/*
 * Binds the shared CPU-and-network model to the fixed CPU and a new measured-network model. Each
 * operation then costs exactly its demands plus the measured message times.
 */
package ispn_53.physical.models.cpunet;

import ispn_53.physical.input.cpunet.GmuFixedCpuFixedNetExtendedServiceTimes;
import ispn_53.physical.input.net.GmuFixedNetExtendedServiceTimes;
import ispn_53.physical.models.net.GmuFixedNetModel;

/**
 * Fixed CPU demands with measured network times.
 */
public class GmuFixedCpuNetModel extends AbstractGmuCpuNetModel<GmuFixedNetExtendedServiceTimes, GmuFixedCpuFixedNetExtendedServiceTimes> {

   public GmuFixedCpuNetModel() {
      super(new GmuFixedNetModel());
   }
}
