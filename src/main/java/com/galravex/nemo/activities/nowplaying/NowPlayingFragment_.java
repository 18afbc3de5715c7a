/*
 * Subclass of NowPlayingFragment that wires its services, views and click handlers. onCreate
 * fetches the service singletons before the superclass onCreate runs. onCreateView uses the
 * superclass's view or inflates the now-playing layout, then binds the view fields and listeners,
 * calls afterSetContentView_ on each service and finally afterViews(). findViewById searches only
 * that content view. updateFavouriteButton is reposted through a handler, and builder() creates
 * instances with an arguments bundle.
 */
package com.galravex.nemo.activities.nowplaying;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.MediaDetailsLaunchService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.calnevia.purelounge.R;

public final class NowPlayingFragment_
    extends NowPlayingFragment
{

	
	
	private View contentView_;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the fragment, so the
	 * posted work runs on that thread.
	 */
	private Handler handler_ = new Handler();

	/**
	 * Injects the service beans used by the fragment.
	 */
	private void init_(Bundle savedInstanceState) {
		favouritesService = FavouritesService_.getInstance_(getActivity());
		shareHelper = ShareHelper_.getInstance_(getActivity());
		userService = UserService_.getInstance_(getActivity());
		nowPlayingService = NowPlayingService_.getInstance_(getActivity());
		apiService = APIService_.getInstance_(getActivity());
		mediaDetailsLaunchService = MediaDetailsLaunchService_.getInstance_(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so that the service fields are set when the superclass code
		// uses them.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	/**
	 * The superclass call runs later from the handler queue, not during this call; a
	 * RuntimeException it throws is logged and not rethrown.
	 */
	@Override
	public void updateFavouriteButton(final boolean viaFavouriteButtonClick) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					NowPlayingFragment_.super.updateFavouriteButton(viaFavouriteButtonClick);
				} catch (RuntimeException e) {
					Log.e("NowPlayingFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * A view missing from the layout leaves its field null and gets no click listener.
	 */
	private void afterSetContentView_() {
		favouriteButton = ((ImageButton) findViewById(R.id.favouriteButton));
		playlistButton = ((ImageButton) findViewById(R.id.playlistButton));
		playedMediaTitle = ((TextView) findViewById(R.id.playedMediaTitle));
		shareButton = ((ImageButton) findViewById(R.id.shareButton));
		playedMediaSubtitle = ((TextView) findViewById(R.id.playedMediaSubtitle));
		nowPlayingAlbumCover = ((SizeSelectingLoadingImageView) findViewById(R.id.nowPlayingAlbumCover));
		{
			View view = findViewById(R.id.shareButton);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NowPlayingFragment_.this.shareButtonClicked(view);
					}
				});
			}
		}
		{
			View view = findViewById(R.id.favouriteButton);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NowPlayingFragment_.this.favouriteButtonClicked();
					}
				});
			}
		}
		{
			View view = findViewById(R.id.nowPlayingAlbumCover);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NowPlayingFragment_.this.onAlbumCoverClick();
					}
				});
			}
		}
		{
			View view = findViewById(R.id.playlistButton);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NowPlayingFragment_.this.playlistButtonClicked(view);
					}
				});
			}
		}
		((FavouritesService_) favouritesService).afterSetContentView_();
		((ShareHelper_) shareHelper).afterSetContentView_();
		((UserService_) userService).afterSetContentView_();
		((NowPlayingService_) nowPlayingService).afterSetContentView_();
		((APIService_) apiService).afterSetContentView_();
		((MediaDetailsLaunchService_) mediaDetailsLaunchService).afterSetContentView_();
		// afterViews runs last, once every view field, listener and service callback is in place.
		afterViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass's view is kept if it returns one; otherwise the now-playing layout is
		// inflated without attaching it to the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.actv_now_playing_now_playing_fragment, container, false);
		}
		afterSetContentView_();
		return contentView_;
	}

	public View findViewById(int id) {
		// Returns null until onCreateView has set the content view.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public static class FragmentBuilder_ {

		private Bundle args_ = new Bundle();

		private FragmentBuilder_() {
		}

		/**
		 * The arguments bundle is always empty, since the builder has no setters.
		 */
		public NowPlayingFragment build() {
			NowPlayingFragment_ fragment_ = new NowPlayingFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}
}
