/*
 * Runs the app's startup work once on a background thread and reports its outcome to a single
 * registered listener. startInitializationIfPossible arms a 10-second timeout on the handler and
 * starts a task. The task initializes the application services, restores the playing queue and
 * records OK or ERROR. It then cancels the timeout and calls onInitializationFinish. The status
 * queries read the stored task's result. A new run is allowed only before any run or after one
 * that ended with ERROR.
 */
package com.galravex.nemo.services;

import android.os.Handler;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class InitializationService {

    public static interface Listener {

        void onTimeout();

        void onInitializationFinish();
    }

    public static enum InitializationTaskReturnType {
        OK, ERROR
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs
     * this service, and onTimeout runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Posted when a run starts and removed in the task's finally block, so onTimeout fires only if
     * the run is still going after 10 seconds.
     */
    private final Runnable timeoutTask = new Runnable() { // due to timeout

        @Override
        public void run() {
            if (null != listener) {
                listener.onTimeout();
            }
        }
    };

    private InitializationTask initializationTask = null;

    private Listener listener = null;

    private static final Logger logger = LoggerFactory.getLogger(InitializationService.class);

    private static final int SUGGEST_OFFLINE_TIMEOUT = 10000; // in msec

    @Bean
    protected APIService apiService;

    @Bean
    protected ApplicationService applicationService;

    @Bean
    protected PersistentPlayingQueueService playingQueueService;

    @Bean
    protected UserService userService;

    @Bean
    protected SoftApStateService softApStateService;

    /**
     * While a run is in progress the result is null, and after success it is OK, so both cases
     * skip this block. A retry after ERROR replaces the old task.
     */
    public void startInitializationIfPossible() {
        if (shouldStartInitialization()) {
            handler.postDelayed(timeoutTask, SUGGEST_OFFLINE_TIMEOUT);

            initializationTask = new InitializationTask();
            initializationTask.start();
        }
    }

    /**
     * True for either outcome, OK or ERROR, once the worker has stored it.
     */
    public boolean isInitializationFinished() {
        return initializationTask != null && initializationTask.getResult() != null;
    }

    public boolean isInitializationSuccessfullyFinished() {
        return initializationTask != null && initializationTask.getResult() == InitializationTaskReturnType.OK;
    }

    private boolean shouldStartInitialization() {
        return initializationTask == null || initializationTask.getResult() == InitializationTaskReturnType.ERROR;
    }

    /**
     * Null means no run has started yet or the current run is still working.
     */
    public InitializationTaskReturnType getInitializationTaskResult() {
        return initializationTask != null ? initializationTask.getResult() : null;
    }

    /**
     * Only one listener is kept, and a new call replaces it. Passing null silences both callbacks.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private class InitializationTask {

        /**
         * Volatile because the worker thread writes it while other threads read it through the
         * status queries.
         */
        volatile InitializationTaskReturnType result = null;

        public InitializationTaskReturnType getResult() {
            return result;
        }

        public void start() {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    executeBackgroundInitialization();
                }
            });
        }

        /**
         * API setup and automatic login run only when offline mode is not forced. The application
         * services are set up first and the queue is restored last.
         */
        private void executeBackgroundInitialization() {
            logger.debug("Initialization");

            try {
                applicationService.initAll();
                if (!apiService.getForceOffline()) {
                    apiService.initializeAll();
                    userService.loginAutomaticallyOnStart();
                }

                playingQueueService.restorePlayingQueue();

                logger.debug("Initialization finished");

                result = InitializationTaskReturnType.OK;
            }
            catch (Throwable e) {
                logger.debug("Initialization failed", e);

                if (softApStateService.getSoftApState() == SoftApStateService.SoftApState.NO_SOFT_AP) {
                    playingQueueService.restorePlayingQueue();
                }

                result = InitializationTaskReturnType.ERROR;
            }
            finally {
                handler.removeCallbacks(timeoutTask);

                notifyInitializationFinish();
            }
        }
    }

    private void notifyInitializationFinish() {
        if (null != listener) {
            listener.onInitializationFinish();
        }
    }

}
