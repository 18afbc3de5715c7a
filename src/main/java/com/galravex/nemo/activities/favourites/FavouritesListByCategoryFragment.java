/*
 * Lists the favourites of one category (live radios, pure sounds or on-demand shows), chosen by
 * the FAVOURITE_CATEGORY fragment argument and filtered by label and a CategoryItem genre. Each
 * category-dependent method switches on favouriteCategory. Taps open the matching details
 * activity, genres come from the matching service, and titles and texts come from the matching
 * strings. Any other value gives null, page 0 or no action. Filters and action mode are always on,
 * and the context menu offers label, share and delete.
 */
package com.galravex.nemo.activities.favourites;

import android.content.Intent;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.Favourite;
import com.galravex.flow.client.core.Label;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.activities.radio.RadioActivity_;
import com.galravex.nemo.datamodel.me.favourites.FavouriteCategoryGroup;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.util.label.FavouriteLabelHelper;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.contentitem.FavouriteActionProcessor;
import com.galravex.nemo.widget.contextmenu.contentitem.FavouriteContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.contentitem.OnFavouriteContextActionListener;
import com.galravex.nemo.widget.favourites.AbstractFavouriteListAdapter;
import com.galravex.nemo.widget.favourites.FavouritesListAdapter;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class FavouritesListByCategoryFragment extends AbstractFavouritesFragment<Favourite, CategoryItem> {

  @Bean FavouriteLabelHelper labelHelper;
  @Bean LiveRadioService liveRadioService;
  @FragmentArg(FavouritesListByCategoryActivity.FAVOURITE_CATEGORY)
  FavouriteCategoryGroup favouriteCategory;
  @Bean OnDemandService onDemandService;
  @Bean PureSoundsService pureSoundsService;

  @Override AbstractFavouriteListAdapter<Favourite> createListAdapter() {
    // These three actions, in this order, are the entries handed to the context menu handler.
    ContextAction[] contextActions = new ContextAction[] {ContextAction.LABEL, ContextAction.SHARE, ContextAction.DELETE};

    OnFavouriteContextActionListener contextActionListener = new OnFavouriteContextActionListener(getSherlockActivity(), new FavouriteActionProcessor(getSherlockActivity(), favouritesService), labelHelper, this, this);

    FavouriteContextMenuHandler contextMenuHandler = new FavouriteContextMenuHandler(getSherlockActivity(), contextActionListener, contextActions);

    return new FavouritesListAdapter(getSherlockActivity(), contextMenuHandler);
  }

  @Override LabelHelper<Favourite> getLabelHelper() {
    return labelHelper;
  }

  /**
   * A null item is ignored, and categories other than the three listed open nothing.
   */
  @Override void onItemClicked(Favourite item) {
    if (item != null) {
      if (favouriteCategory == FavouriteCategoryGroup.OnDemandShows) {
        OnDemandDetailsActivity.start(getSherlockActivity(), item);
      } else if (favouriteCategory == FavouriteCategoryGroup.LiveRadios) {
        LiveRadioDetailsActivity.start(getSherlockActivity(), item);
      } else if (favouriteCategory == FavouriteCategoryGroup.PureSounds) {
        PureSoundDetailsActivity.start(getSherlockActivity(), item);
      }
    }
  }

  @Override void onShareItems(List<Favourite> items) {
    shareHelper.shareContentItems(getSherlockActivity(), items);
  }

  @Override void onRemoveFavouriteItems(List<Favourite> items) throws Exception {
    favouritesService.removeFavourites(items);
  }

  /**
   * The category is passed along, so the service returns only favourites of this fragment's group.
   */
  @Override List<Favourite> fetchFavourites(Label label, CategoryItem item) {
    return favouritesService.getFavouritesByLabelAndGenre(favouriteCategory, label, item);
  }

  /**
   * For any other category this returns null; getGenreNames copes with a null genre list.
   */
  @Override List<CategoryItem> fetchGenres() {
    return favouriteCategory == FavouriteCategoryGroup.LiveRadios ?
        liveRadioService.getAllGenres() : favouriteCategory == FavouriteCategoryGroup.PureSounds ?
        pureSoundsService.getAllGenres() : favouriteCategory == FavouriteCategoryGroup.OnDemandShows ?
        onDemandService.getAllGenres() : null;
  }

  @Override protected void startEmptyViewActivity() {
    // Opens RadioActivity on the browse page for this category, with CLEAR_TOP and NEW_TASK set.
    // For example, PureSounds gives page 1.
    RadioActivity_.intent(appContext).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).initialPage(getRelatedBrowsePage()).start();
  }

  /**
   * Entry 0 is always "all genres", so genre i appears at index i + 1. With genres [A, B], for
   * example, the names are ["all genres", A, B]. A null genre list yields only the first entry.
   */
  @Override List<CharSequence> getGenreNames() {
    List<CharSequence> names = new ArrayList<>();
    names.add(getString(R.string.all_genres));

    if (getGenres() != null) {
      for (CategoryItem item : getGenres()) {
        names.add(item.getName());
      }
    }

    return names;
  }

  @Override String getTitle() {
    return favouriteCategory == FavouriteCategoryGroup.LiveRadios ?
        getString(R.string.live_radios) : favouriteCategory == FavouriteCategoryGroup.PureSounds ?
        getString(R.string.pure_sounds) : favouriteCategory == FavouriteCategoryGroup.OnDemandShows ?
        getString(R.string.on_demand_shows) : null;
  }

  /**
   * The browse button reuses the category title, so it is null in the same cases the title is.
   */
  @Override String getBrowseButtonTitle() {
    return getTitle();
  }

  @Override String getHeaderText() {
    return favouriteCategory == FavouriteCategoryGroup.LiveRadios ?
        getString(R.string.tune_in_to_favourite_radio) : favouriteCategory == FavouriteCategoryGroup.PureSounds ?
        getString(R.string.listen_to_favourite_sounds) : favouriteCategory == FavouriteCategoryGroup.OnDemandShows ?
        getString(R.string.listen_to_favourite_shows) : null;
  }

  @Override String getDescriptionText() {
    return favouriteCategory == FavouriteCategoryGroup.LiveRadios ?
        getString(R.string.you_can_save_favourite_radios) : favouriteCategory == FavouriteCategoryGroup.PureSounds ?
        getString(R.string.you_can_save_favourite_sounds) : favouriteCategory == FavouriteCategoryGroup.OnDemandShows ?
        getString(R.string.you_can_save_favourite_shows) : null;
  }

  /**
   * LiveRadios maps to 0, PureSounds and OnDemandShows map to 1, and any other value, null
   * included, falls through to 0.
   */
  @Override int getRelatedBrowsePage() {
    int page = 0;
    if (favouriteCategory != FavouriteCategoryGroup.LiveRadios) {
      if (favouriteCategory == FavouriteCategoryGroup.PureSounds) {
        page = 1;
      } else if (favouriteCategory == FavouriteCategoryGroup.OnDemandShows) {
        page = 1;
      }
    }
    return page;
  }

  /**
   * Unlike the track list, these three switches are fixed to true and do not read any config.
   */
  @Override boolean areFiltersAccessible() {
    return true;
  }

  @Override boolean areFiltersVisible() {
    return true;
  }

  @Override boolean isActionModeAvailable() {
    return true;
  }
}
