/*
 * Prepares inputs for a GMU model whose CPU and network costs are both fixed times rather than
 * load-dependent queues. Setting the physical layer installs the fixed CPU and network model.
 * Building extended service times then turns the measured service times into the form that model
 * reads. CPU times are wrapped as they are and network times are copied field by field, so neither
 * the workload nor the abort probabilities affect the result here.
 */
package ispn_53.solver;

import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuFixedNetServiceTimes;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.physical.input.cpu.GmuFixedCpuServiceTimes;
import ispn_53.physical.input.cpunet.GmuFixedCpuFixedNetExtendedServiceTimes;
import ispn_53.physical.input.net.GmuFixedNetExtendedServiceTimes;
import ispn_53.physical.models.cpunet.GmuFixedCpuNetModel;
import ispn_53.probabilities.GMUProbabilities;

public class GmuSolverFCFN extends GmuRoASolver<GmuQueueCpuFixedNetServiceTimes,GmuFixedCpuFixedNetExtendedServiceTimes> {  
   
   @Override
   protected void setPhysicalLayer(){
      // Replaces whatever model the inherited physicalModel field held.
      this.physicalModel=new GmuFixedCpuNetModel();
   }
  
   @Override
   protected GmuFixedCpuFixedNetExtendedServiceTimes buildExtendedServiceTimes(ISPN_52_TPC_GMU_Workload workload, GmuQueueCpuFixedNetServiceTimes gmuQueueCpuFixedNetServiceTimes, GMUProbabilities gmuProbabilities){
      
         // The CPU and network parts are built independently from the same input, so their order
         // does not matter.
         GmuFixedCpuServiceTimes cpuS = buildCpuS(gmuQueueCpuFixedNetServiceTimes);
         GmuFixedNetExtendedServiceTimes netS = buildNetS(gmuQueueCpuFixedNetServiceTimes);
         return new GmuFixedCpuFixedNetExtendedServiceTimes(cpuS,netS);
      
   }
   
   private GmuFixedCpuServiceTimes buildCpuS(GmuQueueCpuFixedNetServiceTimes gmuQueueCpuFixedNetServiceTimes){
      // The measured CPU service times object is passed straight to the wrapper with no scaling.
      return new GmuFixedCpuServiceTimes(gmuQueueCpuFixedNetServiceTimes.getCpuServiceTimes());
   }
   
   private GmuFixedNetExtendedServiceTimes buildNetS(GmuQueueCpuFixedNetServiceTimes gmuQueueCpuFixedNetServiceTimes){
      GmuFixedNetServiceTimes s = gmuQueueCpuFixedNetServiceTimes.getNetServiceTimes();
      // Copies the measured network times field by field into the extended form, unscaled. The
      // rollback goes to the remote nodes as the commit does, so it takes the commit's time.
      GmuFixedNetExtendedServiceTimes netS = new GmuFixedNetExtendedServiceTimes();
      netS.setPrepareRtt(s.getPrepareRtt());
      netS.setCommitNet(s.getCommitNet());
      netS.setRemoteGetNet(s.getRemoteGetNet());
      netS.setRollbackNet(s.getCommitNet());
   
      return netS;
   }
 
}
