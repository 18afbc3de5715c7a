/*
 * Runs one player operation at a time on a background executor and tells registered
 * PlayerTransitionListeners when a transition starts and when it finishes. The volatile
 * isStateChanging flag is the shared gate: startStateChange sets it under the object lock, and the
 * background task clears it after the optional finally runnable. A call made while an operation is
 * in flight is dropped, but its finally runnable still runs at once on the caller's thread. Start
 * events reach listeners directly on the main thread and are posted from other threads. Finish
 * events are always posted through the handler.
 */
package com.galravex.nemo.services.nowplaying.operation;

import android.os.Handler;
import android.os.Looper;

import com.galravex.nemo.services.nowplaying.PlayerTransitionListener;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperationExecutor {

  private static final Logger logger = LoggerFactory.getLogger(OperationExecutor.class);

  volatile boolean isStateChanging = false;

  /**
   * Events iterate over a copy of this set, so a listener may unregister itself during its own
   * callback.
   */
  Set<PlayerTransitionListener> playerTransitionListeners = new HashSet<PlayerTransitionListener>();

  /**
   * The handler is bound to the Looper of the thread that constructs this executor, and posted
   * events run on that thread.
   */
  Handler handler = new Handler();

  EventsSender stateStartChangingEventsSender = new EventsSender() {
    @Override
    void sendToListener(PlayerTransitionListener stateChangeListener) {
      stateChangeListener.onTransitionStarted(null);
    }
  };

  EventsSender stateChangedEventsSender = new EventsSender() {
    @Override
    void sendToListener(PlayerTransitionListener stateChangeListener) {
      stateChangeListener.onTransitionFinished(null);
    }
  };

  public void registerStateChangeListener(PlayerTransitionListener playerTransitionListener) {
    playerTransitionListeners.add(playerTransitionListener);
  }

  public void unregisterStateChangeListener(PlayerTransitionListener playerTransitionListener) {
    playerTransitionListeners.remove(playerTransitionListener);
  }

  public void execute(final Runnable runnable) {
    execute(runnable, null);
  }

  public void execute(final Runnable runnable, final Runnable finallyRunnable) {
    // A rejected call skips the main runnable but still runs finallyRunnable synchronously, so the
    // caller's cleanup happens either way.
    if (!startStateChange()) {
      if (finallyRunnable != null) {
        finallyRunnable.run();
      }
      return;
    }

    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // The nested finally blocks clear the flag and send the finish event even if runnable or
        // finallyRunnable throws. Without them, one failure would block every later operation.
        try {
          runnable.run();
        } finally {
          try {
            if (finallyRunnable != null) {
              finallyRunnable.run();
            }
          } finally {
            finishStateChange();
          }
        }
      }
    });
  }

  public boolean isStateChanging() {
    return isStateChanging;
  }

  /**
   * Being synchronized makes the check-and-set atomic, so two concurrent callers cannot both start
   * an operation. The start event is dispatched while the lock is still held.
   */
  private synchronized boolean startStateChange() {

    if (isStateChanging) {
      logger.debug("startStateChange() give up. State is changing");
      return false;
    }

    logger.debug("startStateChange() true");
    isStateChanging = true;
    stateStartChangingEventsSender.sendToListeners();
    return true;
  }

  private void finishStateChange() {
    logger.debug("finishStateChange() true");

    // This is not synchronized. The volatile write makes the cleared flag visible to the next
    // startStateChange on any thread.
    isStateChanging = false;
    stateChangedEventsSender.sendToListenersFromBackground();
  }

  abstract class EventsSender {

    void sendToListeners() {
      // On the main thread, the callbacks run synchronously before execute goes on to schedule the
      // work. From any other thread they are posted.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
        logger.debug("sendToListenersDirectly");
        sendToListenersDirectly();
      } else {
        logger.debug("sendToListenersFromBackground");
        sendToListenersFromBackground();
      }
    }

    void sendToListenersFromBackground() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            sendToListenersDirectly();
          } catch (RuntimeException e) {
            logger.error("A runtime exception was thrown while executing code in a runnable", e);
          }
        }
      });
    }
    
    private void sendToListenersDirectly() {
      for (PlayerTransitionListener playerTransitionListener : new HashSet<PlayerTransitionListener>(playerTransitionListeners)) {
        sendToListener(playerTransitionListener);
      }
    }

    abstract void sendToListener(PlayerTransitionListener playerTransitionListener);
  }
}
