/*
 * Runs Flow client calls and turns their failures into logging, a default result, a retry or a
 * rethrow, while counting connection and server failures in a row. The run family swallows most
 * exceptions and returns null or an empty list, but escalates version conflicts, storage errors
 * and unsupported operations to Error. The runOrThrow family applies the same counting and
 * repairs, then rethrows. A successful call resets the counter, and reaching the limit tells
 * APIService the server is unavailable. Expired sessions and clock drift are handed to APIService,
 * and the call is repeated when it reports a fix.
 */
package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.core.ExpiredSessionException;
import com.galravex.flow.client.core.FlowException;
import com.galravex.flow.client.core.InternalException;
import com.galravex.flow.client.core.InvalidCredentialsException;
import com.galravex.flow.client.core.NetworkException;
import com.galravex.flow.client.core.ServerBusyException;
import com.galravex.flow.client.core.ServerException;
import com.galravex.flow.client.core.ServerTimeSynchronizationException;
import com.galravex.flow.client.core.ServerTimeoutException;
import com.galravex.flow.client.core.StorageException;
import com.galravex.flow.client.core.VersionConflictException;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope means the services wired with this handler share one failure counter, so their
 * failures add up toward the same limit.
 */
@EBean(scope = Scope.Singleton)
public class ExceptionHandler {
	private static final Logger logger = LoggerFactory.getLogger(ExceptionHandler.class);

	@Bean
    APIService apiService;

	final static int MAX_FAILED_ATTEMPTS = 5;

	/**
	 * Consecutive counted failures: only connection, host, timeout, busy, server and network
	 * exceptions raise it, and a completed call sets it back to zero.
	 */
	int failedAttepmtsInRow = 0;

	/**
	 * Example: with the counter at 4, a fifth failure makes it 5, which meets the limit, so the
	 * server is flagged unavailable and counting restarts at 0 rather than flagging again on the
	 * sixth.
	 */
	private void addFailedAttempt() {
        failedAttepmtsInRow++;
        if (failedAttepmtsInRow >= MAX_FAILED_ATTEMPTS) {
            apiService.setServerAvailable(false);
            resetFailedAttempts();
        }
    }

    private void resetFailedAttempts() {
        failedAttepmtsInRow = 0;
    }

	/**
	 * Adapts a plain Runnable to the returning form; the result is always null, so T only
	 * satisfies the generic signature.
	 */
	public <T> void run(final Runnable runnable) {
		run(new ReturningRunnable<T>() {

			@Override
			public T run() throws Exception {
				runnable.run();
				return null;
			}
		});
	}

	public <T> T run(final ReturningRunnable<T> runnable) {
		return run(null, runnable);
	}

    /**
     * An empty list as the default lets callers iterate the result without a null check after a
     * swallowed failure.
     */
    public <T> List<T> runList(final ReturningRunnable<List<T>> runnable) {
        return run(Collections.<T>emptyList(), runnable);
    }

	/**
	 * Shared body for the run variants; defaultResult comes back after any exception that is
	 * logged and swallowed.
	 */
	private <T> T run(T defaultResult, final ReturningRunnable<T> runnable) {
		try {
            T result = runnable.run();
            // Only a completed call clears the failure streak; exceptions leave it as it is or
            // raise it.
            resetFailedAttempts();
            return result;
		} catch (ConnectException e) {
		    logger.warn("ConnectException", e);
		    addFailedAttempt();
		} catch (UnknownHostException e) {
            addFailedAttempt();
            logger.warn("ServerBusyException", e);
        } catch (ServerTimeoutException e) {
            addFailedAttempt();
            logger.warn("ServerTimeoutException", e);
		} catch (ServerBusyException e) {
			addFailedAttempt();
			logger.warn("ServerBusyException", e);
		} catch (ServerException e) {
		    addFailedAttempt();
            logger.warn("ServerException", e);
		} catch (NetworkException e) {
			addFailedAttempt();
			logger.warn("NetworkException", e);
		} catch (InternalException e) {
			logger.warn("InternalException", e);
		} catch (VersionConflictException e) {
			logger.warn("VersionConflictException", e);
		    // Wrapping in Error makes these escape the method, because the later catch of
		    // Exception does not catch Error.
		    throw new Error(e);
		} catch (StorageException e) {
			logger.warn("StorageException", e);
		    throw new Error(e);
		} catch (UnsupportedOperationException e) {
			logger.warn("UnsupportedOperationException", e);
		    throw new Error(e);
		} catch (InvalidCredentialsException e) {
			logger.warn("InvalidCredentialsException", e);
		} catch (ExpiredSessionException e) {
			logger.warn("ExpiredSessionException", e);
			// If APIService reports the session repaired, the same runnable goes through this
			// method again, so the retry gets the same handling; otherwise the default is
			// returned.
			boolean restart = apiService.fixExpiredSession();
			if (restart) {
				return run(defaultResult, runnable);
			}
		} catch (ServerTimeSynchronizationException e) {
			logger.warn("ServerTimeSynchronizationException", e);
		    boolean restart = apiService.fixServerTimeSynchronization();
		    if (restart) {
		        return run(defaultResult, runnable);
		    }
		} catch (FlowException e) {
		    logger.warn("FlowException", e);
		} catch (Exception e) {
		    logger.warn("Exception", e);
        }

		return defaultResult;
	}

	<T> void runOrThrow(final Runnable runnable) throws Exception {
		runOrThrow(new ReturningRunnable<T>() {

			@Override
			public T run() throws Exception {
				runnable.run();
				return null;
			}
		});
	}

	<T> T runOrThrow(final ReturningRunnable<T> runnable) throws Exception {
		return runOrThrow(null, runnable);
	}

	<T> List<T> runListOrThrow(final ReturningRunnable<List<T>> runnable) throws Exception {
        return runOrThrow(Collections.<T>emptyList(), runnable);
    }

	/**
	 * Same counting and repairs as run, but an exception not cured by a retry is rethrown
	 * unchanged; version conflicts and storage errors reach the final Exception catch here instead
	 * of becoming Error.
	 */
	private <T> T runOrThrow(T defaultResult, final ReturningRunnable<T> runnable) throws Exception {
		try {
			T result = runnable.run();
			resetFailedAttempts();
			return result;
		} catch (ConnectException e) {
		    logger.warn("ConnectException", e);
            addFailedAttempt();
			throw e;
		} catch (UnknownHostException e) {
            addFailedAttempt();
            logger.warn("ServerBusyException", e);
            throw e;
		} catch (ServerTimeoutException e) {
            addFailedAttempt();
            logger.warn("ServerTimeoutException", e);
            throw e;
        } catch (ServerBusyException e) {
            addFailedAttempt();
            logger.warn("ServerBusyException", e);
            throw e;
		} catch (ServerException e) {
            addFailedAttempt();
            logger.warn("ServerException", e);
            throw e;
		} catch (NetworkException e) {
        	addFailedAttempt();
        	logger.warn("NetworkException", e);
			throw e;
		} catch (ExpiredSessionException e) {
			logger.warn("ExpiredSessionException", e);
			boolean restart = apiService.fixExpiredSession();
			if (restart) {
				return runOrThrow(defaultResult, runnable);
			}

			// When the repair is not reported, the caller still sees the original expired-session
			// exception.
			throw e;
		} catch (ServerTimeSynchronizationException e) {
            logger.warn("ServerTimeSynchronizationException", e);
            boolean restart = apiService.fixServerTimeSynchronization();
            if (restart) {
                return runOrThrow(defaultResult, runnable);
            }

            throw e;
        } catch (Exception e) {
		    logger.warn("Exception", e);
		    throw e;
        }
	}
}
