/*
 * Final tour page whose button leaves the tour. A click calls clearTask on the NemoApplication,
 * then starts BaseExplorationLevelActivity with FLAG_ACTIVITY_CLEAR_TOP and the current API
 * availability. Start and stop are reported to ApplicationStateMonitor like the other tour pages.
 */
package com.galravex.nemo.activities.tour;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.UserService;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@EFragment(resName = "actv_tour_happy_listening_fragment")
@Instrumented
public class HappyListeningFragment extends Fragment implements TraceFieldInterface{
	@Bean
    APIService apiService;
	@Bean
	UserService userService;
	
	@ViewById Button	startListeningButton;
	
	@Click 
	void startListeningButton() {
		((NemoApplication)getActivity().getApplication()).clearTask();
		// API availability is read at click time, so the started activity receives the state as of
		// the click.
		BaseExplorationLevelActivity.start(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, apiService.isAvailable());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
