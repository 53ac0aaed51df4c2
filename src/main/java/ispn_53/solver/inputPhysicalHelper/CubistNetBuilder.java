/*
 * Collects what the Cubist network model needs into one object. It takes cluster size, threads per
 * node, prepare message size and memory from the workload. It takes per-node prepare, commit,
 * rollback and remote-get rates and the number of remote nodes in a commit from the solver.
 */
package ispn_53.solver.inputPhysicalHelper;

import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCubistNetTimes;
import ispn_53.physical.input.net.GmuCubistNetExtendedServiceTimes;
import ispn_53.solver.GmuRoASolver;

public class CubistNetBuilder {
   
   private GmuCubistNetTimes netTimes;
   private GmuRoASolver model;
   private ISPN_52_TPC_GMU_Workload workload;
   
   public CubistNetBuilder(GmuCubistNetTimes netTimes, ISPN_52_TPC_GMU_Workload workload, GmuRoASolver model) {
      this.netTimes = netTimes;
      this.model = model;
      this.workload = workload;
   }   
   
   /**
    * Each call creates a new object read from the solver and workload at that moment, so it
    * reflects their current state.
    */
   public GmuCubistNetExtendedServiceTimes buildNetS() {
      GmuCubistNetExtendedServiceTimes ret = new GmuCubistNetExtendedServiceTimes();
      
      ret.setNumNodes(workload.getNumNodes());
      ret.setNumThreads(workload.getThreadsPerNode());
      // These five values are computed by the solver, so they depend on its current workload and
      // probabilities.
      ret.setRemoteNodesInCommit(model.numRemoteNodesInCommit());
      ret.setPrepareRate(model.prepareRate());
      ret.setCommitRate(model.commitRate());
      ret.setRemoteRollbackRate(model.netRollbackRate());
      ret.setRemoteGetRate(model.remoteGetRate());
      ret.setPrepareMexSize(workload.getPrepareMessageSize());
      ret.setMemory(workload.getMem());
      
      return ret;
   }
}
