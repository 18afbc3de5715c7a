/*
 * Welcome tour page that shows its layout, logs after its views are bound, and reports start and
 * stop to ApplicationStateMonitor.
 */
package com.galravex.nemo.activities.tour;

import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment (resName = "actv_tour_welcome_fragment")
@Instrumented
public class WelcomeFragment extends Fragment implements TraceFieldInterface {

	private static final Logger logger = LoggerFactory.getLogger(WelcomeFragment.class);
	
	@AfterViews
	void afterViews() {
		logger.debug("AfterViews :");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reported after super.onStart, the same way the other tour pages do it.
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
