/*
 * Base state handler that keeps the Activity, controls view and light-mode flag from
 * onInitialization, and the navigation context between onEntrance and onExit. It tracks whether
 * the activity is resumed and forwards resume, pause and exit to a LayoutSizeChangeReactor.
 * onInitialization must run before onResume, onPause or onExit, because the reactor is created
 * there. By default, pressing Back returns null. Subclasses override the callbacks and read the
 * stored values through the protected getters.
 */
package com.galravex.nemo.widget.startscreen.states;

import android.app.Activity;

import com.galravex.nemo.util.layoutsizechangereactors.LayoutSizeChangeReactor;
import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractStartScreenStateHandler implements StartScreenStateHandler {

    /**
     * Logs under the manager's logger name; the className prefix in each message identifies the
     * concrete handler.
     */
    private static final Logger logger = LoggerFactory.getLogger(StartScreenStateManager.class);
    /**
     * getClass() gives the runtime subclass, so each subclass logs under its own simple name.
     */
    private final String className = getClass().getSimpleName();
    private Activity activity;
    private StartScreenControlsView startScreenControlsView;
    private boolean isLightMode;
    private NavigationContext navigationContext;
    private boolean isActivityResumed = false;
    protected LayoutSizeChangeReactor layoutSizeChangeReactor;

    @Override
    public void onInitialization(Activity activity, StartScreenControlsView startScreenControlsView, boolean isLightMode) {
        logger.debug(className + " onInitialization");
        this.activity = activity;
        this.startScreenControlsView = startScreenControlsView;
        this.isLightMode = isLightMode;
        // Until this runs, layoutSizeChangeReactor is null.
        this.layoutSizeChangeReactor = new LayoutSizeChangeReactor(startScreenControlsView);
    }

    @Override
    public void onEntrance(NavigationContext navigationContext) {
        logger.debug(className + " onEntrance");
        this.navigationContext = navigationContext;
    }

    @Override
    public void onResume() {
        logger.debug(className + " onResume");
        layoutSizeChangeReactor.onResume();
        isActivityResumed = true;
    }

    @Override
    public StartScreenState onBackButtonPressed() {
        logger.debug(className + " onBackButtonPressed");
        // Null tells the manager not to consume Back, so its onBackButtonPressed returns false.
        return null;
    }

    @Override
    public void onPause() {
        logger.debug(className + " onPause");
        isActivityResumed = false;
        layoutSizeChangeReactor.onPause();
    }

    @Override
    public void onExit() {
        logger.debug(className + " onExit");
        // After exit, getNavigationContext returns null until the next onEntrance.
        navigationContext = null;
        layoutSizeChangeReactor.clear();
    }

    protected Activity getActivity() {
        return activity;
    }

    protected StartScreenControlsView getStartScreenControlsView() {
        return startScreenControlsView;
    }

    protected boolean isLightMode() {
        return isLightMode;
    }

    protected NavigationContext getNavigationContext() {
        return navigationContext;
    }

    protected boolean isActivityResumed() {
        return isActivityResumed;
    }
}
