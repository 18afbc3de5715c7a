/*
 * Owns one handler per StartScreenState and controls which one is entered, forwarding Activity
 * resume and pause only while a state is entered. The constructor fills missing map entries with
 * default handlers, initializes every handler once and enters the initial state without animation.
 * A transition leaves the old state (onPause if resumed, then onExit), enters the new one
 * (onEntrance, then onResume if resumed) and only then animates. Handlers request navigation
 * through NavigationContext, which posts to the Handler so that transitions run after the current
 * callback returns. The resume and entered flags are read and written under the object's lock.
 */
package com.galravex.nemo.widget.startscreen.states;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;
import com.galravex.nemo.widget.startscreen.states.animations.StateTransitionAnimator;

import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages all the StartScreenActivity states. Handles views animations and Activity lifecycle events. 
 */
public class StartScreenStateManager {

    private static final Logger logger = LoggerFactory.getLogger(StartScreenStateManager.class);

    /**
     * Called, through a post to the handler, when a state asks to leave the start screen.
     */
    public interface ExternalNavigator {
        void leaveStartScreen();
    }

    private final Activity activity;
    private final StartScreenControlsView controlsView;
    private final StateTransitionAnimator stateTransitionAnimator;
    /**
     * The caller's map is modified in place, because initHandlers puts default handlers into it.
     */
    private final EnumMap<StartScreenState, StartScreenStateHandler> stateHandlers;
    private final ExternalNavigator externalNavigator;

    /**
     * Bound to the constructing thread's Looper; posted navigation runs there, and
     * onActivityDestroyed removes anything still queued.
     */
    private final Handler handler = new Handler();

    private StartScreenState state;

    private boolean isActivityResumed = false;
    private boolean isStateEntered = false;

    /**
     * Instance field initializers run before this body, so navigationContext is already set when
     * enterInitialState passes it to onEntrance.
     */
    public StartScreenStateManager(Activity activity, StartScreenControlsView controlsView, StartScreenState initialState,
            boolean isLightMode, EnumMap<StartScreenState, StartScreenStateHandler> stateHandlers, ExternalNavigator externalNavigator) {
        this.activity = activity;
        this.controlsView = controlsView;
        this.externalNavigator = externalNavigator;
        this.stateTransitionAnimator = new StateTransitionAnimator(controlsView, isLightMode); 
        this.stateHandlers = stateHandlers;
        initHandlers(isLightMode);
        enterInitialState(initialState);
    }

    public StartScreenState getState() {
        return state;
    }

    /**
     * The state's handler gets onResume only after its onEntrance; if no state is entered, only
     * the flag is recorded, and enterNewState will resume the handler later.
     */
    public synchronized void onActivityResume() {
        isActivityResumed = true;
        if (isStateEntered) {
            stateHandlers.get(state).onResume();
        }
    }

    public synchronized void onActivityPause() {
        isActivityResumed = false;
        if (isStateEntered) {
            stateHandlers.get(state).onPause();
        }
    }

    /**
     * Leaving first gives the current handler onPause (if resumed) and onExit; clearing the queue
     * then stops any posted transition or leaveStartScreen from running after destroy.
     */
    public void onActivityDestroyed() {
        leaveCurrentState();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false only when the current handler returns null, which lets the caller apply
     * default Back handling. It returns true, consuming the press, when no state is entered, when
     * the activity is paused or when the handler returns the current state.
     */
    public boolean onBackButtonPressed() {
        logger.debug("onBackButtonPressed");
        if (isStateEntered && isActivityResumed) {
            StartScreenState newState = stateHandlers.get(state).onBackButtonPressed();
            if (newState == null) {
                return false;
            } else if (newState != state) {
                doTransitionToNewState(newState);
            }
        }
        return true;
    }

    /**
     * Walks every enum value, not just the map's keys, so every state has a handler and each one
     * is initialized exactly once, even if it is never entered.
     */
    private void initHandlers(boolean isLightMode) {
        for (StartScreenState startScreenState : StartScreenState.values()) {
            StartScreenStateHandler startScreenStateHandler = stateHandlers.get(startScreenState);
            if (startScreenStateHandler == null) {
                startScreenStateHandler = new DefaultStartScreenStateHandler();
                stateHandlers.put(startScreenState, startScreenStateHandler);
            }
            startScreenStateHandler.onInitialization(activity, controlsView, isLightMode);
        }
    }

    private void enterInitialState(StartScreenState initialState) {
        logger.debug("Enter initial state:" + initialState);
        state = initialState;
        // Shows the initial state's views directly; no transition animation runs for the first
        // state.
        stateTransitionAnimator.setViewForState(initialState);
        enterNewState(initialState);   
    }

    // must be called from ui thread
    private void doTransitionToNewState(StartScreenState newState) {
        // A null state is ignored, and a request for the current state is logged and skipped, so
        // the handler is not exited and re-entered.
        if (newState != null) {
            final StartScreenState oldState = state;
            if (oldState == newState) {
                logger.debug("doTransitionToNewState: same state invoked:" + state + " Igoring!");
            } else {
                leaveCurrentState();
                enterNewState(newState);
                // Animation starts only after the new handler has received onEntrance and, if
                // resumed, onResume.
                stateTransitionAnimator.animateTransitionBetweenStates(oldState, newState);
            }
        }
    }

    private void leaveCurrentState() {
        logger.debug("Leave current state:" + state);
        final StartScreenState oldState = state;
        StartScreenStateHandler oldStateHandler = stateHandlers.get(oldState);
        // Checking isActivityResumed and clearing isStateEntered under the lock keeps this step
        // from interleaving with onActivityResume or onActivityPause, so the old handler receives
        // neither a late onResume nor a second onPause.
        synchronized (this) {
            if (isActivityResumed) {
                oldStateHandler.onPause();
            }
            isStateEntered = false;
        }
        // onExit runs outside the lock and after isStateEntered is cleared, so lifecycle events
        // arriving during exit are no longer forwarded to the old handler.
        oldStateHandler.onExit();
    }

    private void enterNewState(StartScreenState newState) {
        logger.debug("Enter new state:" + newState);
        state = newState;
        StartScreenStateHandler newStateHandler = stateHandlers.get(newState);
        // onEntrance runs before isStateEntered is set, so an activity resume cannot reach the
        // handler before it has its navigation context.
        newStateHandler.onEntrance(navigationContext);

        synchronized (this) {
            isStateEntered = true;
            if (isActivityResumed) {
                newStateHandler.onResume();
            }
        }
    }

    /**
     * A single instance is shared by all handlers; navigation and leaving are posted, while the
     * startActivity methods call the activity directly on the calling thread.
     */
    private StartScreenStateHandler.NavigationContext navigationContext = new StartScreenStateHandler.NavigationContext() {

        @Override
        public void navigateToState(final StartScreenState nextState) {
            // Posting defers the transition until the handler's current callback has returned, and
            // repeated calls run in the order they were made.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doTransitionToNewState(nextState);
                }
            });
        }

        @Override
        public void leaveStartScreen() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    externalNavigator.leaveStartScreen();
                }
            });
        }

        @Override
        public void startActivity(Class activityClass) {
            activity.startActivity(new Intent(activity, activityClass));
        }

        @Override
        public void startActivity(Intent intent) {
            activity.startActivity(intent);
        }

    };

}
