/*
 * Concrete fragment used at runtime. It fills in the service bean, inflates the grid layout, binds
 * itemsView and then calls afterViews. Its initList override posts the real initList to a Handler
 * and logs, rather than rethrows, any RuntimeException. FragmentBuilder_ creates instances with an
 * empty argument Bundle.
 */
package com.galravex.nemo.activities.ondemand.viewall;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.calnevia.purelounge.R;

public final class OnDemandViewAllShowsFragment_ extends OnDemandViewAllShowsFragment {
	private View contentView_;
	/**
	 * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
	 * that constructs the fragment.
	 */
	private Handler handler_ = new Handler();

	private void init_(Bundle savedInstanceState) {
		onDemandService = OnDemandService_.getInstance_(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The service is set before super.onCreate so it is available to any code that runs from
		// there on.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	private void afterSetContentView_() {
		// Views are looked up in contentView_, so this must run after onCreateView assigns it.
		itemsView = ((GridWithLoadingView) findViewById(R.id.itemsView));
		((OnDemandService_) onDemandService).afterSetContentView_();
		// afterViews runs last, when itemsView and the service are both ready.
		afterViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base Fragment returns null here by default; in that case the layout is inflated
		// without attaching it to the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.frag_fullscreen_grid, container,
					false);
		}
		afterSetContentView_();
		return contentView_;
	}

	public View findViewById(int id) {
		// Returns null before onCreateView has set contentView_.
		return (contentView_ == null ? null : contentView_.findViewById(id));
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}



	@Override public void initList() {
		// Posting defers the work to a later message, even when the caller is already on that
		// thread.
		handler_.post(new Runnable() {

			@Override public void run() {
				try {
					OnDemandViewAllShowsFragment_.super.initList();
				} catch (final RuntimeException e) {
					Log.e("OnDemandViewAllShowsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}



	public static class FragmentBuilder_ {
		private Bundle args_ = new Bundle();

		private FragmentBuilder_() {
		}

		public OnDemandViewAllShowsFragment build() {
			OnDemandViewAllShowsFragment_ fragment_ = new OnDemandViewAllShowsFragment_();
			// No setters fill args_, so the fragment always gets an empty Bundle.
			fragment_.setArguments(args_);
			return fragment_;
		}
	}

}
