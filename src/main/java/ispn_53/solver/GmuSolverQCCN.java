/*
 * Prepares inputs for a GMU model that queues CPU work and predicts network times with a
 * Cubist-based network model. Setting the physical layer creates that model and passes on the
 * cache flag. Building extended service times turns measured CPU times into four open queueing
 * classes. It then packages the solver's rates and workload figures for the network part.
 */
package ispn_53.solver;

import common.exceptions.TasException;

import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuQueueCpuCubistNetServiceTimes;
import ispn_53.physical.input.cpu.GmuQueueExtendedServiceTimes;
import ispn_53.physical.input.cpunet.GmuQueueCpuCubistNetExtendedServiceTimes;
import ispn_53.physical.input.net.GmuCubistNetExtendedServiceTimes;
import ispn_53.physical.models.cpunet.GmuQueueCpuCubistNetModel;
import ispn_53.probabilities.GMUProbabilities;
import ispn_53.solver.inputPhysicalHelper.CubistNetBuilder;
import ispn_53.solver.inputPhysicalHelper.StandardQueueCpuBuilder;

public class GmuSolverQCCN extends GmuRoASolver<GmuQueueCpuCubistNetServiceTimes,GmuQueueCpuCubistNetExtendedServiceTimes> {
   
   
   /**
    * This is read only when setPhysicalLayer builds the model, so setting it later does not
    * change a model that already exists.
    */
   private boolean cacheCubistValues=true;
   
   @Override
   protected void setPhysicalLayer(){
      this.physicalModel=new GmuQueueCpuCubistNetModel();
      ((GmuQueueCpuCubistNetModel)this.physicalModel).setCubistCacheValues(cacheCubistValues);
   }

   public void setCacheCubistValues(String cacheCubistValues){
      // Boolean.valueOf gives true only for "true" in any letter case; any other text, including
      // null, turns caching off.
      this.cacheCubistValues=Boolean.valueOf(cacheCubistValues);
   
   }

   @Override
   protected GmuQueueCpuCubistNetExtendedServiceTimes buildExtendedServiceTimes(ISPN_52_TPC_GMU_Workload inputWorkload, GmuQueueCpuCubistNetServiceTimes gmuQueueCpuCubistNetServiceTimes,GMUProbabilities gmuProbabilities) throws TasException {
      // Both builders read the solver's workload field rather than the inputWorkload argument, and
      // receive this solver so they can ask it for rates and write counts.
      StandardQueueCpuBuilder qb=new StandardQueueCpuBuilder( gmuProbabilities,workload,this,gmuQueueCpuCubistNetServiceTimes.getCpuServiceTimes());
      GmuQueueExtendedServiceTimes cpuS =qb.buildCpuS();
    
      // The network part uses no abort probabilities, only the Cubist net times, the workload and
      // the solver's rates.
      CubistNetBuilder cb= new CubistNetBuilder(gmuQueueCpuCubistNetServiceTimes.getNetServiceTimes(),workload,this);
      GmuCubistNetExtendedServiceTimes netS = cb.buildNetS();
      return new GmuQueueCpuCubistNetExtendedServiceTimes(cpuS, netS); 
   }
   
}
