package ispn_53.physical.common;

import common.solver.physical.PhysicalLayer_I;

/**
 * The response and network times GmuRoASolver reads from the physical layer, in the
 * TasConfiguration unit.
 */
public interface GmuPhysicalLayer_I<ECN> extends PhysicalLayer_I<ECN> {

   double localGetOperationResponseTime();

   double putOperationResponseTime();

   double remoteGetOperationResponseTime();

   double remoteGetNetTime();

   /**
    * Time between a remote node's reply to a get and its receipt by the requester.
    */
   double remoteGetTimeBetweenReplyAndReceipt();

   double readOnlyXactBusinessLogicResponseTime();

   double readOnlyXactPrepareResponseTime();

   double readOnlyXactCommitResponseTime();

   double localUpdateXactBusinessLogicResponseTime();

   double localUpdateXactPrepareResponseTime();

   double localUpdateXactCommitResponseTime();

   double localLocalRollbackResponseTime();

   double localRemoteRollbackResponseTime();

   double remoteCommitResponseTime();

   double remoteRollbackResponseTime();

   double coordinatorPrepareRtt();

   /**
    * One-way time of a prepare message.
    */
   double sendPrepareNet();

   double coordinatorCommitNetTime();

   double coordinatorRollbackNetTime();

   double ackNackNetTime();

   double cpuUtilization();
}
