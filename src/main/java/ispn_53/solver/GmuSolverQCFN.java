/*
 * Prepares inputs for a GMU model that queues CPU work but uses fixed network times. Setting the
 * physical layer installs the queue-CPU fixed-network model. Building extended service times
 * derives four open CPU classes from measured times, the workload and the abort probabilities. It
 * pairs them with network times copied unchanged.
 */
package ispn_53.solver;

import common.exceptions.TasException;

import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuFixedNetServiceTimes;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.physical.input.cpu.GmuQueueExtendedServiceTimes;
import ispn_53.physical.input.cpunet.GmuExtendedQueueCpuFixedNetServiceTimes;
import ispn_53.physical.input.net.GmuFixedNetExtendedServiceTimes;
import ispn_53.physical.models.cpunet.GmuQueueCpuFixedNetModel;
import ispn_53.probabilities.GMUProbabilities;
import ispn_53.solver.inputPhysicalHelper.StandardQueueCpuBuilder;

public class GmuSolverQCFN extends GmuRoASolver<GmuQueueCpuFixedNetServiceTimes,GmuExtendedQueueCpuFixedNetServiceTimes> {  
   
   @Override
   protected void setPhysicalLayer(){
      // Replaces whatever model the inherited physicalModel field held.
      this.physicalModel=new GmuQueueCpuFixedNetModel();
   }
  
   @Override
   protected GmuExtendedQueueCpuFixedNetServiceTimes buildExtendedServiceTimes(ISPN_52_TPC_GMU_Workload inputWorkload, GmuQueueCpuFixedNetServiceTimes gmuQueueCpuFixedNetServiceTimes, GMUProbabilities gmuProbabilities) throws TasException {
      // The CPU builder reads the solver's workload field, not the inputWorkload argument, and
      // calls back into this solver for arrival rates and writes per read.
      StandardQueueCpuBuilder qb=new StandardQueueCpuBuilder( gmuProbabilities,workload,this,gmuQueueCpuFixedNetServiceTimes.getCpuServiceTimes());
      // buildCpuS checks the CPU times before building any class and may throw TasException, which
      // passes out of this method.
      GmuQueueExtendedServiceTimes cpuS =qb.buildCpuS();
      
      GmuFixedNetExtendedServiceTimes netS = buildNetS(gmuQueueCpuFixedNetServiceTimes.getNetServiceTimes());
      return new GmuExtendedQueueCpuFixedNetServiceTimes(cpuS,netS);
   }
   
   
   /**
    * Copies the measured network times into the extended form; they are not scaled by load. The
    * rollback goes to the remote nodes as the commit does, so it takes the commit's time.
    */
   private GmuFixedNetExtendedServiceTimes buildNetS(GmuFixedNetServiceTimes s){
      GmuFixedNetExtendedServiceTimes netS = new GmuFixedNetExtendedServiceTimes();
      netS.setPrepareRtt(s.getPrepareRtt());
      netS.setCommitNet(s.getCommitNet());
      netS.setRemoteGetNet(s.getRemoteGetNet());
      netS.setRollbackNet(s.getCommitNet());
      return netS;
   }
 
}
