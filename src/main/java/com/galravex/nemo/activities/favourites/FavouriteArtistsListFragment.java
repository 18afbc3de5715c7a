/*
 * Supplies the artist-specific hooks that the generic genre-filtered favourites fragment calls. It
 * covers loading favourites for a chosen label and genre, building the list adapter with its
 * context menu, opening an artist on click, removing favourites and the screen texts.
 * FavouritesConfig decides whether the filters, the action mode and the context menu are shown.
 * Sharing is turned off here: showShareAction returns false and onShareItems does nothing.
 * favouritesService is inherited and is used both for queries and for removal.
 */
package com.galravex.nemo.activities.favourites;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouriteArtist;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.nemo.activities.artist.ArtistActivity;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.util.label.ArtistLabelHelper;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.artist.FavouriteArtistActionProcessor;
import com.galravex.nemo.widget.contextmenu.artist.FavouriteArtistContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.artist.OnFavouriteArtistContextActionListener;
import com.galravex.nemo.widget.favourites.AbstractFavouriteListAdapter;
import com.galravex.nemo.widget.favourites.FavouriteArtistsListAdapter;
import com.calnevia.purelounge.R;

import java.util.List;

import javax.inject.Inject;

@EFragment
public class FavouriteArtistsListFragment extends AbstractMusicGenreFilterFragment<FavouriteArtist> {

    /**
     * Filled by the Dagger inject adapter, not by the generated subclass; it stays null until
     * injection has run.
     */
    @Inject
    FavouritesConfig favouritesConfig;
    
    /**
     * Assigned in the generated subclass's init_ during onCreate, before the base onCreate runs.
     */
    @Bean
    ArtistLabelHelper labelHelper;
    
    @Override
    LabelHelper<FavouriteArtist> getLabelHelper() {
        return labelHelper;
    }

    @Override
    AbstractFavouriteListAdapter<FavouriteArtist> createListAdapter() {
        // The menu offers three actions for artists: label, share and delete.
        ContextAction[] contextActions = { ContextAction.LABEL, ContextAction.SHARE, ContextAction.DELETE };
        // The listener receives this fragment twice, as two callback roles, plus a processor that
        // toggles favourites through favouritesService.
        OnFavouriteArtistContextActionListener actionListener = new OnFavouriteArtistContextActionListener(
                getSherlockActivity(), new FavouriteArtistActionProcessor(getSherlockActivity(), favouritesService),
                labelHelper, this, this);
        FavouriteArtistContextMenuHandler handler = new FavouriteArtistContextMenuHandler(getSherlockActivity(),
                actionListener, contextActions);

        // The menu handler is always built, but it reaches the adapter only when the config
        // enables context menus; otherwise the adapter gets null.
        return new FavouriteArtistsListAdapter(getSherlockActivity(),
                isContextMenuAvailable() ? handler : null);
    }

    @Override
    void onItemClicked(FavouriteArtist item) {
        ArtistActivity.start(getActivity(), item);
    }

    @Override
    boolean showShareAction() {
        return false;
    }

    /**
     * Left empty, consistent with showShareAction returning false.
     */
    @Override
    void onShareItems(List<FavouriteArtist> items) {
    }

    @Override
    void onRemoveFavouriteItems(List<FavouriteArtist> items) throws Exception {
        favouritesService.removeFavouriteArtists(items);
    }

    @Override
    List<FavouriteArtist> fetchFavourites(Label label, MusicGenre genre) {
        return favouritesService.getFavouriteArtistsByLabelAndGenre(label, genre);
    }

    @Override
    String getTitle() {
        return getString(R.string.artists);
    }

    @Override
    String getHeaderText() {
        return getString(R.string.listen_to_favourite_artists);
    }

    @Override
    String getDescriptionText() {
        return getString(R.string.you_can_save_favourite_artists);
    }

    @Override
    boolean areFiltersAccessible() {
        // Accessibility and visibility of the filters both follow the same config flag, so they
        // always change together.
        return favouritesConfig.isFiltersVisibleInFavourites();
    }

    @Override
    boolean areFiltersVisible() {
        return favouritesConfig.isFiltersVisibleInFavourites();
    }

    @Override
    boolean isActionModeAvailable() {
        return favouritesConfig.isActionModeAvailableInFavourites();
    }

    /**
     * Not an override; it is only consulted by createListAdapter when it decides whether to pass
     * the menu handler.
     */
    boolean isContextMenuAvailable() {
        return favouritesConfig.isContextMenuAvailableInFavourites();
    }
}
