package com.galravex.flow.client.extdep.taskscheduler;

/**
 * Both pointers go to the native run; Java only stores them.
 */
public class NativeTask implements Runnable {
	private long executorPtr;
	private long contextPtr;
	
	public NativeTask(long executorPtr, long contextPtr) {
		this.executorPtr = executorPtr;
		this.contextPtr = contextPtr;
	}
	
	/**
	 * Run the native executor with its native context
	 */
	@Override
	public native void run();
}
