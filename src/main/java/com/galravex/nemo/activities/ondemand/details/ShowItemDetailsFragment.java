/*
 * Fills the details tab for one show and lets the user play its episodes and mark it as a
 * favourite. fetchData loads the ShowItem from the id and type arguments, and onDataFetched then
 * fills the header, genre tags and episode list, which are loaded in the background into the
 * shared episodes list. The favourite, share and shuffle buttons start disabled and are enabled as
 * data arrives. The episodes list feeds the shuffle button, the cover tap and row taps, each of
 * which hands the episodes to NowPlayingService and then opens the now-playing screen.
 */
package com.galravex.nemo.activities.ondemand.details;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.Genre;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.ondemand.OnDemandsListByCategoryActivity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.ODEpisodeMediaItem;
import com.galravex.nemo.util.ShareHelper;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.TagItemsView;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.episode.EpisodeContextMenuHandler;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.galravex.nemo.widget.tracklist.EpisodesListAdapter;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class ShowItemDetailsFragment extends BaseLazyFragment implements OnPressListener {

	/**
	 * Both arguments come from the Bundle built by OnDemandDetailsActivity.initPager.
	 */
	@FragmentArg("CONTENT_ITEM_ID")
	String showId;

	@FragmentArg("SHOW_ITEM_CONTENT_TYPE")
	String showItemContentType;
	@Bean APIService apiService;
	@Bean OnDemandService onDemandService;
	@Bean FavouritesService favouritesService;
	@Bean NowPlayingService nowPlayingService;
	@Bean ShareHelper shareHelper;
	@Bean UserService userService;

	@ViewById SizeSelectingLoadingImageView onDemandImage;
	@ViewById TextView onDemandName;
	@ViewById TextView descriptionText;
	@ViewById TagItemsView tagItemsView;
	@ViewById LinearListWithLoadingView onDemandDetailsEpisodesListView;

	@ViewById ImageButton favouriteButton;
	@ViewById ImageButton shareButton;
	@ViewById ImageButton shuffleButton;

	/**
	 * Starts empty and is replaced by the loader's result. Play actions read whatever list it
	 * holds when they run.
	 */
	List<Episode> episodes = new ArrayList<Episode>();
	EpisodesListAdapter episodesListAdapter;
	TagItemsView.ListAdapterImpl<Genre> tagItemsViewAdapter;

	/**
	 * Stays null until fetchData returns, and every init method checks it. It is replaced by the
	 * result of each favourite toggle.
	 */
	ShowItem showItem;


	@AfterViews
	void afterViews() {
		alignTitleToLeftEdgeOfCoverImageOnTablets((ViewGroup) onDemandImage.getParent(), R.id.titleLayout);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The buttons stay disabled until the show loads, so they cannot act on a null showItem.
		enableButton(favouriteButton, false);
		enableButton(shareButton, false);
		shareButton.setVisibility(View.GONE); // should not be visible
		enableButton(shuffleButton, false);
	}


	@Override
	public void onStart() {
		super.onStart();
		// Favourites need a signed-in user, so the button is hidden while logged out. The check
		// runs on every start to follow logins made elsewhere.
		final int visibility = userService.isLoggedIn() ? View.VISIBLE : View.GONE;
		favouriteButton.setVisibility(visibility);
	}


	private void enableButton(ImageButton btn, boolean enabled) {
		btn.setEnabled(enabled);
		// An alpha of 127 out of 255 draws a disabled button at about half opacity.
		btn.getDrawable().setAlpha(enabled ? 255 : 127);
	}


	@Click
	void favouriteButtonClicked(View v) {
		// optimistically set the show as favourite on the UI
		// it will be corrected after the server responds
		favouriteButton.setSelected(!favouritesService.isContentItemFavourite(showItem));

		// disable the button during the request so that the user can't add/remove multiple times
		enableButton(favouriteButton, false);

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The toggle runs off the UI thread. Its returned item replaces showItem, so
					// the favourite state shown afterwards comes from the server's answer.
					showItem = (ShowItem) favouritesService.toggleFavourite(showItem);
					updateFavouriteButton(false);
				} catch (Exception e) {
					// On any failure, showItem is left unchanged, so the button reverts to its old
					// state and re-enables.
					updateFavouriteButton(true);
				}
			}
		});
	}


	/**
	 * Posted to the UI thread because the background runnable calls it. It re-enables the button
	 * in both outcomes.
	 */
	@UiThread
	protected void updateFavouriteButton(boolean error) {
		favouriteButton.setSelected(favouritesService.isContentItemFavourite(showItem));
		enableButton(favouriteButton, true);

		// The fragment may have been detached while the request ran. Without an activity,
		// getString and the Toast are skipped, but the button is still updated.
		if (getActivity() != null) {
			String s;
			if (error) {
				s = getString(R.string.error_occured);
			} else {
				s = showItem.getIsFavourite() ? getString(R.string.added_favourite) : getString(R.string.removed_favourite);
			}
			Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
		}
	}


	@Click
	void shareButtonClicked(View v) {
		shareHelper.shareContentItem(getActivity(), showItem);
	}


	@Click
	void shuffleButtonClicked(View v) {
		// Shuffle plays the whole episodes list as held at tap time, tagged with an on-demand
		// container built from the show id.
		nowPlayingService.setMediaItemsToPlayShuffle(ODEpisodeMediaItem.getMediaItemsList(episodes),
				ContainerInfo.createOnDemandContainer(showId));
		NowPlayingActivity.startIfPhoneUi(getActivity());
	}


	@Override
	protected int getLayoutId() {
		return R.layout.actv_ondemand_details_showitemdetails_fragment;
	}


	@Override
	protected void fetchData() {
		// valueOf throws IllegalArgumentException if the argument is not an exact ContentType
		// name. A null result is handled by the null checks in the init methods.
		showItem = onDemandService.getShowById(ContentType.valueOf(showItemContentType), showId);
	}


	@Override
	protected void onDataFetched() {
		// The views are filled only while the fragment is attached, since the adapters and the
		// click handlers use getActivity().
		if (getActivity() != null) {
			initShowItemInfo();
			initTags();
			initEpisodes();
		}
	}


	private void initTags() {
		if (showItem != null) {
			tagItemsViewAdapter = new TagItemsView.ListAdapterImpl<Genre>(getActivity(), new TagItemsView.DataMapper<Genre>() {
				@Override
				public void fillItem(TagItemsView.Item item, Genre data) {
					item.title = data.getName();
				}
			}, new OnObjectClickListener<Genre>() {
				@Override
				public void onObjectClick(Genre object) {
					// Tapping a genre tag opens the list of on-demand items in that category.
					OnDemandsListByCategoryActivity.start(getActivity(), object);
				}
			});

			tagItemsView.setAdapter(tagItemsViewAdapter);
			tagItemsViewAdapter.addData(showItem.getGenres());
		}
	}


	private void initEpisodes() {
		if (showItem != null) {
			episodesListAdapter = new EpisodesListAdapter(getNemoActivity(), new EpisodeContextMenuHandler(getSherlockActivity(),
					onDemandService, apiService, new ContextAction[] {ContextAction.SHARE}));

			onDemandDetailsEpisodesListView.setAdapter(episodesListAdapter);
			onDemandDetailsEpisodesListView.setOnItemClickListener(new OnObjectItemClickListener<Episode>(new OnObjectClickListener<Episode>() {
				@Override
				public void onObjectClick(Episode selected) {
					// The whole list is queued, and playback starts at the tapped episode.
					nowPlayingService.setMediaItemsToPlay(ODEpisodeMediaItem.getMediaItemsList(episodes),
							new ODEpisodeMediaItem(selected), 
							ContainerInfo.createOnDemandContainer(showId));
					NowPlayingActivity.startIfPhoneUi(getActivity());
				}
			}));

			// Loading starts only after the adapter and click listener are in place, so the rows
			// arrive in a ready list.
			loadEpisodes();
		}
	}


	private void loadEpisodes() {
		ListAdapterBackgroundFeeder.getInstance(episodesListAdapter, new DataLoader<Episode>() {
			@Override
			public List<Episode> loadData() {
				// Besides filling the adapter, the loader stores its result in the field that the
				// play actions read.
				episodes = onDemandService.getEpisodesOfShowItem(showItem);
				return episodes;
			}
		}).startLoadingData();

		// The button is enabled as soon as loading starts. A tap before the load ends therefore
		// uses the list held at that moment, which starts empty.
		enableButton(shuffleButton, true);
	}


	private void initShowItemInfo() {
		if (showItem != null) {
			onDemandImage.setImageSizeVariants(showItem.getImages());
			onDemandImage.setOnTouchListener(new PressRecognizer(this));

			onDemandName.setText(showItem.getName());

			// For accessibility, the description reads as the "show" label plus the name, for
			// example "Show Jazz Hour".
			onDemandName.setContentDescription(appContext.getString(R.string.show) + " " + showItem.getName());

			favouriteButton.setSelected(showItem.getIsFavourite());

			// With no description, the text view keeps its layout default.
			if (showItem.getDescription() != null) {
				descriptionText.setText(showItem.getDescription());
			}

			enableButton(favouriteButton, true);
			// Sharing stays disabled even after load, matching the hidden share button.
			enableButton(shareButton, false);
		}
	}


	@Click
	public void onDemandImageClicked() {
		// Does nothing until at least one episode has loaded. With episodes present, it plays the
		// whole list from the start after the play animation.
		if (episodes != null && episodes.size() > 0) {
			getNemoActivity().startPlayAnimation(onDemandImage);
			nowPlayingService.setMediaItemsToPlay(ODEpisodeMediaItem.getMediaItemsList(episodes),
					ContainerInfo.createOnDemandContainer(showId));
			NowPlayingActivity.startIfPhoneUi(getActivity());
		}
	}


	@Override
	public void onPress(View v, boolean isPressed) {
		// The PressRecognizer set on the cover image calls this, shading the image while pressed
		// and clearing the shade on release.
		if (isPressed) {
			int color = v.getResources().getColor(R.color.press_image_shade);
			onDemandImage.setColorFilter(color);
		} else {
			onDemandImage.clearColorFilter();
		}
	}

}
