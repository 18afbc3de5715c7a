package com.galravex.flow.client.extdep.taskscheduler;

import com.galravex.flow.client.extdep.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

/**
 * Runs tasks on one background thread; schedule, unschedule and the thread's copy of the list all
 * lock this instance.
 */
public class FlowScheduler {
	private static int currentTaskID = 0;
	
	/**
	 * IDs are shared by all schedulers, rise by one, wrap from MAX_VALUE to MIN_VALUE and jump
	 * from -1 to 1, so 0 is never returned.
	 */
	private static synchronized int getNextTaskID(){
		if(currentTaskID == Integer.MAX_VALUE){
			currentTaskID = Integer.MIN_VALUE;
		} else if(currentTaskID == -1){
			currentTaskID = 1;
		} else {
			currentTaskID++;
		}
		return currentTaskID;
	}
	
	private ExecutorThread executorThread;
	private Collection<Task> tasks;
	
	
	public FlowScheduler() {
		executorThread = new ExecutorThread();
		tasks = new ArrayList<Task>();
	}
	
	/**
	 * Seconds become milliseconds, e.g. 30 gives 30000. The interrupt wakes the thread so it plans
	 * its sleep again. A repeating task with interval 0 gets recurrence 0 and runs once.
	 */
	public synchronized int schedule(
			Runnable executor,
			long intervalInSeconds,
			boolean repeating) {
		Task task = new Task(executor, intervalInSeconds * 1000, repeating);
		tasks.add(task);
		executorThread.interrupt();
		return task.taskID;
	}
	
	/**
	 * A Thread starts only once, so calling start again, or after stop, throws
	 * IllegalThreadStateException.
	 */
	public void start() {
		executorThread.start();
	}
	
	/**
	 * If join is interrupted, stop returns without waiting for the thread to end.
	 */
	public void stop() {
		executorThread.shouldStop = true;
		executorThread.interrupt();
		try {
			executorThread.join();
		} catch (InterruptedException ignore) {}
	}
	
	public synchronized void unschedule(int taskID) {
		Task taskToUnschedule = null;
		for (Task task : tasks) {
			if (task.taskID == taskID) {
				taskToUnschedule = task;
				break;
			}
		}
		// When no task matches, remove(null) finds nothing and the list is unchanged.
		tasks.remove(taskToUnschedule);
	}

	
	private class ExecutorThread extends Thread {
		/**
		 * One day: 24*60*60*1000 = 86,400,000 ms, the sleep used when nothing is due sooner.
		 */
		public static final long LONG_SLEEP = 24 * 60 * 60 * 1000;
		
		public boolean shouldStop = false;
		
		public ExecutorThread() {
			super("LibFlow Scheduler");
		}
		
		@Override
		public void run() {
			long sleepTime = LONG_SLEEP;
			
			while(!shouldStop) {
				// An interrupt that came while awake skips the sleep, so new tasks are checked at
				// once.
				if (!isInterrupted()) {
					// wait until the next time something needs to happen (or until new task added)
					try {
						Logger.log(Level.FINE, "FlowScheduler: going to sleep for " + (sleepTime / 1000) + "seconds");
						sleep(sleepTime);
					} catch (InterruptedException ignore) {}
					// wake up and handle things
					Logger.log(Level.FINE, "FlowScheduler: wake up, check tasks to execute");
				}
				Thread.interrupted(); // clear interrupted state to prevent busy-wait

				Set<Task> tasksCopy;
				synchronized (FlowScheduler.this) {
					// copy the tasks to a treeset to make it sorted by execution time
					// also to give the opportunity for tasks to stay in the main list whilst perform their actions
					tasksCopy = new TreeSet<Task>(tasks);
				}
				long nextWakeTime = System.currentTimeMillis() + LONG_SLEEP;
				
				for (Task task : tasksCopy) {
					long now = System.currentTimeMillis();
					boolean keepTask = true;
					// check if the task's time came
					if (task.nextExec <= now) {
						// If yes, run the task (it stays in main list in this time)
						// also log/ignore exceptions happened
						try {
							Logger.log(Level.FINE, "FlowScheduler: now running task " + task.taskID);
							task.executor.run();
						} catch (Exception ex) {
							Logger.log(Level.WARNING, "FlowScheduler: error caught while running task " + task.taskID + ": " + ex);
						}
						// remove or reschedule the task
						if (task.recurrence == 0) { // not repeating
							synchronized (FlowScheduler.this) {
								tasks.remove(task);
							}
							keepTask = false;
						} else { // repeating
							// The next run counts from when this run started, not from when it
							// ended.
							task.nextExec = now + task.recurrence;
						}
					}
					
					// check if we couldn't have slept longer
					if (keepTask && task.nextExec < nextWakeTime) {
						nextWakeTime = task.nextExec;
					}
				}
				
				// predefined task is run, set the next sleep time
				long wakeTimeDelta = System.currentTimeMillis() - nextWakeTime;
				// E.g. a wake time 5000 ms ahead gives a delta of -5000 and a 5000 ms sleep;
				// anything overdue gives 0.
				if (wakeTimeDelta < 0) {
					sleepTime = -wakeTimeDelta;
				} else {
					sleepTime = 0;
				}
			}
		}
	}
	
	private class Task implements Comparable<Task> {
		public Runnable executor;
		public long nextExec;
		public long recurrence;
		public int taskID;

		public Task(Runnable executor, long interval, boolean repeating) {
			this.executor = executor;
			this.nextExec = System.currentTimeMillis() + interval;
			this.recurrence = repeating ? interval : 0;
			this.taskID = FlowScheduler.getNextTaskID();
		}

		@Override
		public int compareTo(Task o) {
			if (this.nextExec == o.nextExec) {
				return this.taskID == o.taskID ? 0 : (this.taskID < o.taskID ? -1 : 1);
			}
			return this.nextExec < o.nextExec ? -1 : 1;
		}
		
		@Override
		public String toString() {
			return "Task " + taskID + " run by " + executor +
					(this.recurrence != 0 ? " every " + this.recurrence : "") +
					" (next run at " + this.nextExec + ")";
		}
		
	}
}
