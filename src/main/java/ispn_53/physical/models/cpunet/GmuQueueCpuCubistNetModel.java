package ispn_53.physical.models.cpunet;

import ispn_53.physical.input.cpunet.GmuQueueCpuCubistNetExtendedServiceTimes;
import ispn_53.physical.input.net.GmuCubistNetExtendedServiceTimes;
import ispn_53.physical.models.net.GmuCubistNetModel;

/**
 * A queued CPU with network times predicted by the Cubist oracles.
 */
public class GmuQueueCpuCubistNetModel extends AbstractGmuCpuNetModel<GmuCubistNetExtendedServiceTimes, GmuQueueCpuCubistNetExtendedServiceTimes> {

   public GmuQueueCpuCubistNetModel() {
      super(new GmuCubistNetModel());
   }

   /**
    * When true, each oracle is asked once per solve.
    */
   public void setCubistCacheValues(boolean cacheValues) {
      ((GmuCubistNetModel) net).setCacheValues(cacheValues);
   }
}
