/*
 * Holds one OperationExecutor, created when the class initialises and shared by every caller.
 */
package com.galravex.nemo.services.nowplaying.operation;

public class OperationExecutorSingleton {
  
  static OperationExecutor operationExecutor = new OperationExecutor();
  
  public static OperationExecutor getOperationExecutor() {
    return operationExecutor;
  }

}
