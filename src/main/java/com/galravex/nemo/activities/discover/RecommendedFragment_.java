/*
 * Wires up RecommendedFragment. onCreate fetches the three service instances before the superclass
 * runs. onCreateView takes the view built by the superclass, binds the featured section and grid
 * by id, and calls afterViews. featuredConfig is not set here; the Dagger adapter's injectMembers
 * fills it. A builder creates instances with an empty arguments bundle.
 */
package com.galravex.nemo.activities.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.services.DiscoverService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.widget.FeaturedGridView;
import com.calnevia.purelounge.R;

public final class RecommendedFragment_ extends RecommendedFragment {

	private View contentView_;

	private void init_(Bundle savedInstanceState) {


		pureMusicService = PureMusicService_.getInstance_(getActivity());
		userService = UserService_.getInstance_(getActivity());
		discoverService = DiscoverService_.getInstance_(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		init_(savedInstanceState);

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view comes only from the superclass; if it is null, findViewById returns null for
		// every id.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);

		afterSetContentView_();

		return contentView_;
	}

	private void afterSetContentView_() {

		featuredSection = (ViewGroup) findViewById(R.id.featuredSection);
		featuredGrid = (FeaturedGridView) findViewById(R.id.featuredGrid);

		((PureMusicService_) pureMusicService).afterSetContentView_();
		((UserService_) userService).afterSetContentView_();
		((DiscoverService_) discoverService).afterSetContentView_();

		// afterViews runs after the bindings because it reads userService and featuredSection.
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

		public RecommendedFragment build() {
			RecommendedFragment_ fragment_ = new RecommendedFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

}
