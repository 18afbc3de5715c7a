/*
 * Tour page that only shows its layout and logs once its views are bound. onStart and onStop
 * report to the ApplicationStateMonitor singleton as activityStarted and activityStopped, keeping
 * both calls paired with the fragment lifecycle.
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

@EFragment(resName = "actv_tour_bluetooth_caskeid")
@Instrumented
public class BluetoothCaskeidFragment extends Fragment implements TraceFieldInterface{

	private static final Logger logger = LoggerFactory.getLogger(BluetoothCaskeidFragment.class);
	
	@AfterViews
	void afterViews() {
		logger.debug("AfterViews :");
	}

	@Override
	public void onStart() {
		super.onStart();
		// The monitor is told only after super.onStart has completed the fragment's own start.
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
