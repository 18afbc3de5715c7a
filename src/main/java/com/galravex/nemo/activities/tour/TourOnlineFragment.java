/*
 * Base for tour pages with a link that should be visible only while the API is available. After
 * the views are bound it hides the link if the API is down. Between onResume and onPause it
 * listens for API events and shows or hides the link on each one. Subclasses supply the link
 * through getLinkTextView.
 */
package com.galravex.nemo.activities.tour;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.services.APIService;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Base tour fragment for screens which have a link 
 * that is hidden while the API is not available.
 *
 */
@EFragment
@Instrumented
abstract class TourOnlineFragment extends Fragment implements APIService.ApiEventListener, TraceFieldInterface {

	@Bean APIService apiService;
	
	@AfterViews
	void afterViews() {
		// Only hides; when the API is available the link keeps the visibility set in its layout.
		if (!apiService.isAvailable()) {
			setLinkVisibility(false);
		}
	}
	
	abstract TextView getLinkTextView();
	
	@Override
	public void onResume() {
		super.onResume();
		// Listening is paired with unregisterEventListener in onPause, so the link follows only
		// the events received between these calls.
		apiService.registerEventsListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		apiService.unregisterEventListener(this);
	}
	
	@Override
	public void onApiAvailable(boolean available) {
		setLinkVisibility(available);
	}
	
	private void setLinkVisibility(boolean visibility) {
		TextView textView = getLinkTextView();
		// The null check covers a subclass returning no view, for example before its views are
		// bound.
		if (textView != null) {
			// INVISIBLE keeps the link's space in the layout, unlike GONE.
			textView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}		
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
