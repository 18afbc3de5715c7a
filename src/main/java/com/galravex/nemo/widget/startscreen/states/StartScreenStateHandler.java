package com.galravex.nemo.widget.startscreen.states;

import android.app.Activity;
import android.content.Intent;

import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;

/**
 * Interface that must be implemented by all the states handlers of the
 * StartScreenActivity.
 */
public interface StartScreenStateHandler {

    /**
     * Passed in onEntrance. It is meant to be used only until onExit, which clears the stored
     * reference.
     */
    public interface NavigationContext {
        void navigateToState(StartScreenState state);
        void leaveStartScreen();
        void startActivity(Class activityClass);
        void startActivity(Intent intent);
    }

    /**
     * Called once for every state when the state manager is created. Use this
     * method to do any Activity, Views initializations.
     */
    void onInitialization(Activity activity, StartScreenControlsView startScreenControlsView, boolean isLightMode);

    /**
     * Called when the state is entered.
     */
    void onEntrance(NavigationContext navigationContext);

    /**
     * Called when activity becomes visible
     */
    void onResume();

    /**
     * Called when back button is pressed.
     * 
     * @return null if we want to finish the activity, or the next
     *         state the activity should navigate to
     */
    StartScreenState onBackButtonPressed();

    /**
     * Called when activity becomes hidden
     */
    void onPause();

    /**
     * When we navigate from it to another state
     */
    void onExit();
}
