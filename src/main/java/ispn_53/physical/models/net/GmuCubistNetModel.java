/*
 * Estimates commit, rollback, prepare and remote-get network times by querying three JNI Cubist
 * oracles with a query string built from the current service times. init must run first: it stores
 * the service times and builds each oracle from its XML config. Each query method appends three
 * trailing slots, with "?" marking the value asked for and -1 in the other two. With caching on,
 * each estimate is kept in a field after its first query until reset puts the sentinel back.
 */
package ispn_53.physical.models.net;

import common.exceptions.TasException;
import common.solver.physical.net.AbstractNetworkModel;

import xmlParsing.xml.DXmlParser;

import ispn_53.physical.input.net.GmuCubistNetExtendedServiceTimes;

import oracle.CubistOracle.common.CubistConfig;
import oracle.CubistOracle.common.OracleException;
import oracle.CubistOracle.jni.JniCubistOracle;

public class GmuCubistNetModel extends AbstractNetworkModel<GmuCubistNetExtendedServiceTimes> {

   private JniCubistOracle prepareOracle;
   private JniCubistOracle remoteGetOracle;
   /**
    * Built from the commit config, this oracle answers both the commit and the rollback queries.
    */
   private JniCubistOracle multiAckNackOracle;
   private static final String prepareConfig = "conf/cubist/prepare.xml";
   private static final String remoteGetConfig = "conf/cubist/remoteGet.xml";
   private static final String commitConfig = "conf/cubist/commit.xml";

   /**
    * Off by default, so every call queries its oracle until setCacheValues(true) is called.
    */
   private boolean cacheValues = false;
   private double prepare = NOT_CACHED;
   private double commit = NOT_CACHED;
   private double remoteGet = NOT_CACHED;
   /**
    * Sentinel meaning an estimate field has not been queried since construction or the last reset.
    */
   private static final double NOT_CACHED = -1;

   public void setCacheValues(boolean cacheValues) {
      this.cacheValues = cacheValues;
   }

   @Override
   public void init(GmuCubistNetExtendedServiceTimes st) throws TasException {
      super.serviceTimes = st;

      try {
         // Each config is parsed from its XML path and cast to CubistConfig; an OracleException is
         // rethrown as a TasException carrying only its message.
         this.prepareOracle = new JniCubistOracle((CubistConfig) new DXmlParser().parse(prepareConfig), false);
         this.remoteGetOracle = new JniCubistOracle((CubistConfig) new DXmlParser().parse(remoteGetConfig), false);
         this.multiAckNackOracle = new JniCubistOracle((CubistConfig) new DXmlParser().parse(commitConfig), false);
      } catch (OracleException e) {
         throw new TasException(e.getMessage());
      }
   }

   public double coordinatorCommitNetTime() {
      if (cacheValues && commit != NOT_CACHED)
         return commit;

      try {
         // The "?" sits in the second of the three trailing slots; for example, a service-time
         // string "a,b" becomes "a,b,-1,?,-1".
         String inputString = serviceTimes.toQueryString() + ",-1,?,-1";
         commit = multiAckNackOracle.query(inputString);
      } catch (OracleException e) {
         // An oracle failure is printed and rethrown unchecked, so callers of the time methods
         // declare nothing.
         e.printStackTrace();
         throw new RuntimeException(e.getMessage());
      }
      return commit;
   }

   /**
    * Sends the same query as the commit method and shares its cached field, so with caching on a
    * value stored by either method is returned by both.
    */
   public double coordinatorRollbackNetTime() {
      if (cacheValues && commit != NOT_CACHED)
         return commit;

      try {
         String inputString = serviceTimes.toQueryString() + ",-1,?,-1";
         commit = multiAckNackOracle.query(inputString);
      } catch (OracleException e) {
         e.printStackTrace();
         throw new RuntimeException(e.getMessage());
      }
      return commit;
   }

   public double ackNackNetTime() {
      return 0;
   }

   public double prepareRtt() {
      if (cacheValues && prepare != NOT_CACHED) {
         return prepare;
      }

      try {
         // Here the "?" takes the first trailing slot, giving "...,?,-1,-1" for the prepare
         // oracle.
         String inputString = serviceTimes.toQueryString() + ",?,-1,-1";
         prepare = prepareOracle.query(inputString);
      } catch (OracleException e) {
         e.printStackTrace();
         throw new RuntimeException(e.getMessage());
      }
      return prepare;
   }

   public double remoteGetRtt() {
      if (cacheValues && remoteGet != NOT_CACHED) {
         return remoteGet;
      }

      try {
         // Here the "?" takes the last trailing slot, giving "...,-1,-1,?" for the remote-get
         // oracle.
         String inputString = serviceTimes.toQueryString() + ",-1,-1,?";
         remoteGet = remoteGetOracle.query(inputString);
      } catch (OracleException e) {
         e.printStackTrace();
         throw new RuntimeException(e.getMessage());
      }
      return remoteGet;
   }


   @Override
   public void reset() {
      // Clearing all three fields makes the next call to each method query its oracle again, even
      // with caching on.
      this.remoteGet = NOT_CACHED;
      this.commit = NOT_CACHED;
      this.prepare = NOT_CACHED;
   }
}
