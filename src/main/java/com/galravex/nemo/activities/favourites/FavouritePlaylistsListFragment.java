/*
 * Supplies the playlist-specific hooks for the generic genre-filtered favourites fragment. It
 * differs from the artist version in several ways. The genre button is hidden once views exist,
 * and fetchFavourites queries by label only, ignoring the genre. Filters, the action mode and the
 * context menu are always on rather than read from config. The adapter also receives the cacheable
 * playlists service and a UI handler. When the list is empty, startEmptyViewActivity opens
 * MusicActivity_ at the page from getRelatedBrowsePage, and the browse button reuses the title
 * text.
 */
package com.galravex.nemo.activities.favourites;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.flowsongs.FavouritePlaylist;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.activities.playlist.PlaylistActivity;
import com.galravex.nemo.services.CacheablePlaylistsService;
import com.galravex.nemo.util.ShareHelper;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.util.label.PlaylistLabelHelper;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.album.FavouritePlaylistContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.album.OnFavouritePlaylistContextActionListener;
import com.galravex.nemo.widget.favourites.AbstractFavouriteListAdapter;
import com.galravex.nemo.widget.favourites.FavouritePlaylistsListAdapter;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class FavouritePlaylistsListFragment extends AbstractMusicGenreFilterFragment<FavouritePlaylist> {
    
    /**
     * The bean fields are assigned by the generated subclass's init_ during onCreate.
     */
    @Bean
    PlaylistLabelHelper playlistLabelHelper;

    @Bean
    CacheablePlaylistsService cacheablePlaylistsService;

    @Bean
    ShareHelper shareHelper;
    
    /**
     * Bound to the Looper of the constructing thread, and handed to the list adapter so it can
     * post work there.
     */
    private Handler uiHandler = new Handler();

    @Override
    LabelHelper<FavouritePlaylist> getLabelHelper() {
        return playlistLabelHelper;
    }

    /**
     * Called by the generated subclass after genreFilter has been bound; INVISIBLE hides the
     * button but keeps its space in the layout.
     */
    @AfterViews
    void afterViews() {
        genreFilter.setVisibility(View.INVISIBLE);
    }

    @Override
    AbstractFavouriteListAdapter<FavouritePlaylist> createListAdapter() {
        // Only label and delete are offered for playlists, with no share action.
        ContextAction[] contextActions = { ContextAction.LABEL, ContextAction.DELETE };

        OnFavouritePlaylistContextActionListener actionListener = new OnFavouritePlaylistContextActionListener(
                getSherlockActivity(), new FavouritePlaylistActionProcessor(getSherlockActivity(), favouritesService),
                playlistLabelHelper, this, this);
        FavouritePlaylistContextMenuHandler handler = new FavouritePlaylistContextMenuHandler(getSherlockActivity(),
                actionListener, contextActions);

        // isContextMenuAvailable always returns true, so the menu handler is always passed.
        return new FavouritePlaylistsListAdapter(getSherlockActivity(), isContextMenuAvailable() ? handler : null,
                cacheablePlaylistsService, uiHandler);
    }

    @Override
    void onItemClicked(FavouritePlaylist item) {
        PlaylistActivity.start(getSherlockActivity(), item);
    }

    @Override
    void onShareItems(List<FavouritePlaylist> items) {
    }

    @Override
    void onRemoveFavouriteItems(List<FavouritePlaylist> playlists) throws Exception {
        favouritesService.removeFavouritePlaylists(playlists);
    }

    @Override
    List<FavouritePlaylist> fetchFavourites(Label label, MusicGenre musicGenre) {
        return favouritesService.getFavouritePlaylistByLabel(label);
    }

    @Override
    String getTitle() {
        return getString(R.string.playlists);
    }
    
    @Override
    String getBrowseButtonTitle() {
        // The browse button shows the same string as the title.
        return getTitle();
    }

    @Override
    String getHeaderText() {
        return getString(R.string.listen_to_favourite_playlists);
    }

    @Override
    String getDescriptionText() {
        return getString(R.string.you_can_save_favourite_playlists);
    }

    @Override
    boolean areFiltersAccessible() {
        return true;
    }

    @Override
    boolean areFiltersVisible() {
        return true;
    }

    @Override
    protected void startEmptyViewActivity() {
        // NEW_TASK with CLEAR_TOP reuses an existing MusicActivity_ instance in the task rather
        // than stacking another one on top of it; the initial page passed is 3.
        MusicActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .initialPage(getRelatedBrowsePage()).start();
    }

    @Override
    int getRelatedBrowsePage() {
        return 3;
    }

    @Override
    boolean isActionModeAvailable() {
        return true;
    }

    /**
     * Not an override; it is only read by createListAdapter.
     */
    boolean isContextMenuAvailable() {
        return true;
    }

}
