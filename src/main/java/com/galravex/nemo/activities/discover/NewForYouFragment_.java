/*
 * Wires up NewForYouFragment. In onCreate it fetches the two service instances. It inflates the
 * layout when the superclass returns no view, binds the radio group and grid by id, then runs
 * afterViews. A builder creates instances with an empty arguments bundle.
 */
package com.galravex.nemo.activities.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galravex.nemo.services.DiscoverService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.calnevia.purelounge.R;

public final class NewForYouFragment_ extends NewForYouFragment {

	private View contentView_;

	private void init_(Bundle savedInstanceState) {


		pureMusicService = PureMusicService_.getInstance_(getActivity());
		discoverService = DiscoverService_.getInstance_(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The services are assigned before super.onCreate, so they are already set when the
		// superclass code there runs.
		init_(savedInstanceState);

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// A null view means the superclass built none, so the fragment's own layout is inflated
		// without attaching it to the container.
		if (contentView_ == null) {

			contentView_ = inflater.inflate(R.layout.actv_discover_new_for_you, container, false);

		}

		afterSetContentView_();

		return contentView_;
	}

	private void afterSetContentView_() {

		tabRadioGroup = (RadioGroup) findViewById(R.id.tabRadioGroup);
		itemsView = (GridWithLoadingView) findViewById(R.id.itemsView);

		((PureMusicService_) pureMusicService).afterSetContentView_();
		((DiscoverService_) discoverService).afterSetContentView_();

		// afterViews runs last because init reads tabRadioGroup and itemsView, which are bound
		// just above.
		afterViews();

	}

	public View findViewById(int id) {
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	/**
	 * The Builder class used to build a Fragment
	 */
	public static class FragmentBuilder_ {

		private Bundle args_ = new Bundle();

		private FragmentBuilder_() {}

		public NewForYouFragment build() {
			NewForYouFragment_ fragment_ = new NewForYouFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

}
