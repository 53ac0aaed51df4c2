/*
 * Tests the open solver with a queued CPU and network times predicted by Cubist. The prepare
 * network time must equal the linear prepare model evaluated on the query's features. With oracle
 * caching on, a value cached in one solve must not carry over into the next. The shared service
 * times take the example's CPU demands and pair them with an empty Cubist network part.
 */
package ispn_53.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.solver.Solver;

import ispn_53.example.GmuExample;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCubistNetTimes;
import ispn_53.input.physical.GmuQueueCpuCubistNetServiceTimes;
import ispn_53.output.ISPN_53_D_TPC_GMU_Result;
import ispn_53.output.ISPN_53_D_TPC_GMU_ResultImpl;
import ispn_53.solver.inputPhysicalHelper.CubistNetBuilder;

import oracle.CubistOracle.common.CubistConfig;

import org.junit.Test;

import support.Stacks;
import xmlParsing.xml.DXmlParser;

public class GmuSolverQCCNTest {

   /**
    * Static and shared by both tests; neither test modifies it after this point.
    */
   private static final GmuQueueCpuCubistNetServiceTimes serviceTimes = new GmuQueueCpuCubistNetServiceTimes();
   static {
      serviceTimes.setCpuServiceTimes(GmuExample.serviceTimes().getCpuServiceTimes());
      serviceTimes.setNetServiceTimes(new GmuCubistNetTimes());
   }

   private static Solver<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes> qccn() throws Exception {
      // The only layer in the stack is GmuSolverQCCN, with cacheCubistValues switched on, so the
      // second test exercises the cache.
      return Stacks.build(Stacks.xml("<object class=\"ispn_53.solver.GmuSolverQCCN\">"
            + "<void property=\"cacheCubistValues\"><string>true</string></void></object>"), null, null, null);
   }

   private static double prepareNetTime(Solver<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes> solver,
         double lambda) throws TasException {
      ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(4);
      workload.setLambda(lambda);
      // The cast to the implementation is needed to reach getPrepareNetTime, which the result
      // interface does not expose.
      return ((ISPN_53_D_TPC_GMU_ResultImpl) solver.solve(workload, serviceTimes)).getPrepareNetTime();
   }

   @Test
   public void thePrepareNetworkTimeIsThePrepareModelOnTheQuery() throws Exception {
      Solver<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes> solver = qccn();
      ISPN_52_TPC_GMU_Workload workload = GmuExample.workload(4);
      workload.setLambda(0.01);
      ISPN_53_D_TPC_GMU_ResultImpl result = (ISPN_53_D_TPC_GMU_ResultImpl) solver.solve(workload, serviceTimes);
      assertTrue(result.throughput() > 0);

      // Rebuilds the features the solver queried for this workload and splits them back into
      // values, one per field in the order of toQueryString.
      String[] features = new CubistNetBuilder(null, workload, (GmuSolverQCCN) (Object) solver).buildNetS().toQueryString().split(",");
      CubistConfig prepare = (CubistConfig) new DXmlParser().parse("conf/cubist/prepare.xml");
      // The model is linear: the intercept plus each coefficient times its matching feature. For
      // example, an intercept of 1 and coefficients 2 and 3 on features 4 and 5 give 1 + 8 + 15 =
      // 24.
      double expected = prepare.getIntercept();
      for (int i = 0; i < features.length; i++)
         expected += prepare.getCoefficients()[i] * Double.parseDouble(features[i]);
      assertEquals(expected, result.getPrepareNetTime(), 1e-9);
   }

   @Test
   public void cachedOracleAnswersLastOneSolveOnly() throws Exception {
      Solver<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, ServiceTimes> solver = qccn();

      // The two lambdas change the rate features. If the answer cached in the first solve were
      // reused in the second, the two times would match and this check would fail.
      assertNotEquals(prepareNetTime(solver, 0.005), prepareNetTime(solver, 0.01), 1e-6);
   }
}
