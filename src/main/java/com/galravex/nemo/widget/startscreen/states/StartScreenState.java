package com.galravex.nemo.widget.startscreen.states;

/**
 * Contains all possible states of the StartScreenActivity.
 */
public enum StartScreenState {
    /**
     * Every value gets a handler. Missing ones fall back to DefaultStartScreenStateHandler.
     */
    SPLASH, LANDING, LOGIN, SIGNUP, FORGOTPASSWORD
}
