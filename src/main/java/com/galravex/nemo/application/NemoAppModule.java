/*
 * Builds the Dagger module that binds the running NemoApplication as the graph's Context and lists
 * the classes the object graph may inject into. The caller builds the module with the application
 * instance and hands it to the object graph, so the constructor must run before any injection.
 * Every Context request is then answered by provideApplicationContext with that stored instance.
 * The module is marked complete = false, so its injects classes may depend on bindings that other
 * modules in the same graph supply. It is also marked library = true, so Dagger does not report
 * the Context binding if no listed class uses it. Two pairs of listed classes share a simple name,
 * PlaylistActivity_ and AllGenresFragment_, so each of those is written with its full package name
 * to tell them apart.
 */
package com.galravex.nemo.application;

import android.content.Context;

import com.galravex.nemo.activities.album.AlbumActivity_;
import com.galravex.nemo.activities.album.AlbumDetailsFragment_;
import com.galravex.nemo.activities.album.AlbumSimilarFragment_;
import com.galravex.nemo.activities.album.AlbumViewAllSimilarsActivity_;
import com.galravex.nemo.activities.artist.ArtistActivity_;
import com.galravex.nemo.activities.artist.ArtistAllAlbumsFragment_;
import com.galravex.nemo.activities.artist.ArtistAllSinglesFragment_;
import com.galravex.nemo.activities.artist.ArtistAllTopTracksFragment_;
import com.galravex.nemo.activities.artist.ArtistInfoFragment_;
import com.galravex.nemo.activities.artist.ArtistViewAllActivity_;
import com.galravex.nemo.activities.common.ProgressFragment_;
import com.galravex.nemo.activities.discover.DiscoverActivity_;
import com.galravex.nemo.activities.discover.RecommendedFragment_;
import com.galravex.nemo.activities.dlna.album.MusicAlbumActivity_;
import com.galravex.nemo.activities.dlna.album.MusicAlbumDetailsFragment_;
import com.galravex.nemo.activities.dlna.albums.MusicAlbumsFragment_;
import com.galravex.nemo.activities.dlna.artist.MusicArtistActivity_;
import com.galravex.nemo.activities.dlna.artist.MusicArtistDetailsFragment_;
import com.galravex.nemo.activities.dlna.artists.MusicArtistsFragment_;
import com.galravex.nemo.activities.dlna.container.ContainerSinglePaneActivity_;
import com.galravex.nemo.activities.dlna.container.ContainerTwoPaneActivity_;
import com.galravex.nemo.activities.dlna.container.ContainerTwoPaneFragment_;
import com.galravex.nemo.activities.dlna.container.MultiTypeContainersDetailsActivity_;
import com.galravex.nemo.activities.dlna.container.MultiTypeContainersFragment_;
import com.galravex.nemo.activities.dlna.container.PlainContainersFragment_;
import com.galravex.nemo.activities.dlna.playlist.PlaylistContainerActivity_;
import com.galravex.nemo.activities.dlna.playlist.PlaylistContainerDetailsFragment_;
import com.galravex.nemo.activities.dlna.playlists.PlaylistsContainerFragment_;
import com.galravex.nemo.activities.dlna.tracks.MusicTracksFragment_;
import com.galravex.nemo.activities.favourites.FavouriteAlbumsListActivity_;
import com.galravex.nemo.activities.favourites.FavouriteAlbumsListFragment_;
import com.galravex.nemo.activities.favourites.FavouriteArtistsListActivity_;
import com.galravex.nemo.activities.favourites.FavouriteArtistsListFragment_;
import com.galravex.nemo.activities.favourites.FavouritePlaylistsListActivity_;
import com.galravex.nemo.activities.favourites.FavouritePlaylistsListFragment_;
import com.galravex.nemo.activities.favourites.FavouriteTracksListActivity_;
import com.galravex.nemo.activities.favourites.FavouriteTracksListFragment_;
import com.galravex.nemo.activities.favourites.FavouritesListByCategoryActivity_;
import com.galravex.nemo.activities.favourites.FavouritesListByCategoryFragment_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupFinishActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupIntroActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupJongoNotFoundActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupLoginActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupModeActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupNoWiFiActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupPreviousSetupErrorActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupSpeakerConnectingActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupWelcomeActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupWiFiConnectingActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupWiFiConnectingFailActivity_;
import com.galravex.nemo.activities.inappspeakersetup.InAppSpeakerSetupWiFiConnectingSuccessActivity_;
import com.galravex.nemo.activities.liveradio.LiveRadiosListByCategoryActivity_;
import com.galravex.nemo.activities.liveradio.LiveRadiosListByCategoryFragment_;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity_;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsFragment_;
import com.galravex.nemo.activities.liveradio.details.LiveRadioOnDemandShowsActivity_;
import com.galravex.nemo.activities.liveradio.viewall.LiveRadioViewAllActivity_;
import com.galravex.nemo.activities.liveradio.viewall.LiveRadioViewAllByCountryFragment_;
import com.galravex.nemo.activities.liveradio.viewall.LiveRadioViewAllByGenreFragment_;
import com.galravex.nemo.activities.liveradio.viewall.LiveRadioViewAllByLanguageFragment_;
import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity_;
import com.galravex.nemo.activities.local.album.LocalContentAlbumDetailsFragment_;
import com.galravex.nemo.activities.local.albums.AlbumsActivity_;
import com.galravex.nemo.activities.local.albums.AlbumsFragment_;
import com.galravex.nemo.activities.local.artist.LocalContentArtistActivity_;
import com.galravex.nemo.activities.local.artist.LocalContentArtistInfoFragment_;
import com.galravex.nemo.activities.local.artists.ArtistsActivity_;
import com.galravex.nemo.activities.local.filesystem.FSDirectorySinglePaneActivity_;
import com.galravex.nemo.activities.local.filesystem.FSDirectoryTwoPaneActivity_;
import com.galravex.nemo.activities.local.filesystem.FSDirectoryTwoPaneFragment_;
import com.galravex.nemo.activities.local.filesystem.FSMultitypeContentDetailsActivity_;
import com.galravex.nemo.activities.local.filesystem.FSMultitypeContentFragment_;
import com.galravex.nemo.activities.local.filesystem.FSSubdirectoriesFragment_;
import com.galravex.nemo.activities.local.filesystem.FSTracksFragment_;
import com.galravex.nemo.activities.local.playlists.PlaylistsActivity_;
import com.galravex.nemo.activities.local.tracks.TracksActivity_;
import com.galravex.nemo.activities.local.tracks.TracksFragment_;
import com.galravex.nemo.activities.me.MyAccountsFragment_;
import com.galravex.nemo.activities.me.PurchasedContentFragment_;
import com.galravex.nemo.activities.music.BrowseFragment_;
import com.galravex.nemo.activities.music.FavouritesFragment_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.activities.music.MusicLibraryFragment_;
import com.galravex.nemo.activities.music.MyPlaylistsFragment_;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity_;
import com.galravex.nemo.activities.nowplaying.NowPlayingFragment_;
import com.galravex.nemo.activities.nowplaying.PairDetailsActivity_;
import com.galravex.nemo.activities.nowplaying.PairingActivity_;
import com.galravex.nemo.activities.nowplaying.PureStreamActivity_;
import com.galravex.nemo.activities.nowplaying.PureStreamDeviceDetailsActivity_;
import com.galravex.nemo.activities.nowplaying.QueueFragment_;
import com.galravex.nemo.activities.nowplaying.StereoPairingTutorialActivity_;
import com.galravex.nemo.activities.ondemand.OnDemandsListByCategoryActivity_;
import com.galravex.nemo.activities.ondemand.OnDemandsListByCategoryFragment_;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity_;
import com.galravex.nemo.activities.ondemand.details.ShowItemDetailsFragment_;
import com.galravex.nemo.activities.ondemand.viewall.OnDemandViewAllActivity_;
import com.galravex.nemo.activities.ondemand.viewall.OnDemandViewAllByCountryFragment_;
import com.galravex.nemo.activities.ondemand.viewall.OnDemandViewAllByGenreFragment_;
import com.galravex.nemo.activities.ondemand.viewall.OnDemandViewAllByLanguageFragment_;
import com.galravex.nemo.activities.playlist.PlaylistDetailsFragment_;
import com.galravex.nemo.activities.playlist.PlaylistSelectionDialog_;
import com.galravex.nemo.activities.puremusicviewall.BrowseByYearFragment_;
import com.galravex.nemo.activities.puremusicviewall.GenreActivity_;
import com.galravex.nemo.activities.puremusicviewall.GenreFragment_;
import com.galravex.nemo.activities.puremusicviewall.NewMusicFragment_;
import com.galravex.nemo.activities.puremusicviewall.PureMusicViewAllActivity_;
import com.galravex.nemo.activities.puremusicviewall.YearActivity_;
import com.galravex.nemo.activities.puremusicviewall.YearFragment_;
import com.galravex.nemo.activities.puresounds.AllGenresActivity_;
import com.galravex.nemo.activities.puresounds.SoundsGridByGenreFragment_;
import com.galravex.nemo.activities.puresounds.SoundsListByGenreActivity_;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity_;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsFragment_;
import com.galravex.nemo.activities.radio.RadioActivity_;
import com.galravex.nemo.activities.recommended.featured.FeaturedDetailsActivity_;
import com.galravex.nemo.activities.recommended.featured.FeaturedDetailsFragment_;
import com.galravex.nemo.activities.search.SearchActivity_;
import com.galravex.nemo.activities.search.SearchFiltersActivity_;
import com.galravex.nemo.activities.search.SearchViewAllAlbumsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllArtistsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllLocalAlbumsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllLocalArtistsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllLocalTracksActivity_;
import com.galravex.nemo.activities.search.SearchViewAllOnDemandsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllRadiosActivity_;
import com.galravex.nemo.activities.search.SearchViewAllSoundsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllTracksActivity_;
import com.galravex.nemo.activities.settings.AboutActivity_;
import com.galravex.nemo.activities.settings.DeviceDetailsActivity_;
import com.galravex.nemo.activities.settings.DevicesListActivity_;
import com.galravex.nemo.activities.settings.DownloadsActivity_;
import com.galravex.nemo.activities.settings.HelpCentreActivity_;
import com.galravex.nemo.activities.settings.SettingsActivity_;
import com.galravex.nemo.activities.settings.StartScreenTermsAndConditionsActivity_;
import com.galravex.nemo.activities.settings.SubscriptionsActivity_;
import com.galravex.nemo.activities.settings.TermsAndConditionsActivity_;
import com.galravex.nemo.activities.startscreen.StartScreenActivity_;
import com.galravex.nemo.activities.startscreen.statehandlers.SignUpStateHandler_;
import com.galravex.nemo.activities.tour.PersonalizeFragment_;
import com.galravex.nemo.activities.upgrade.CheckForSoftwareUpdateActivity_;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.DiscoverService_;
import com.galravex.nemo.services.HelpContentService_;
import com.galravex.nemo.services.MeService_;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.mansion.MansionUIService_;
import com.galravex.nemo.services.mansion.PSDeviceErrorLoggerService_;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_;
import com.galravex.nemo.util.StartupActivityProvider;
import com.galravex.nemo.widget.ArtistBioView_;
import com.galravex.nemo.widget.GalleryItemsView_;
import com.galravex.nemo.widget.contextmenu.track.TrackContextActionsProvider;
import com.galravex.nemo.widget.nowplaying.NowPlayingControlPanel_;
import com.galravex.nemo.widget.nowplaying.NowPlayingInfoPanel_;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The application's own module. It binds the application context, and its injects list names
 * every class whose instances call NemoApplication.objectGraph.inject(this). Dagger looks such an
 * instance up by its runtime class, so the list names the classes that are actually created: the
 * generated Name_ subclass of an annotated activity, fragment, view or bean, and the class itself
 * otherwise.
 */
@Module(complete = false, library = true,
        injects = {
                AlbumActivity_.class,
                AlbumDetailsFragment_.class,
                AlbumSimilarFragment_.class,
                AlbumViewAllSimilarsActivity_.class,
                ArtistActivity_.class,
                ArtistAllAlbumsFragment_.class,
                ArtistAllSinglesFragment_.class,
                ArtistAllTopTracksFragment_.class,
                ArtistInfoFragment_.class,
                ArtistViewAllActivity_.class,
                ProgressFragment_.class,
                DiscoverActivity_.class,
                RecommendedFragment_.class,
                MusicAlbumActivity_.class,
                MusicAlbumDetailsFragment_.class,
                MusicAlbumsFragment_.class,
                MusicArtistActivity_.class,
                MusicArtistDetailsFragment_.class,
                MusicArtistsFragment_.class,
                ContainerSinglePaneActivity_.class,
                ContainerTwoPaneActivity_.class,
                ContainerTwoPaneFragment_.class,
                MultiTypeContainersDetailsActivity_.class,
                MultiTypeContainersFragment_.class,
                PlainContainersFragment_.class,
                PlaylistContainerActivity_.class,
                PlaylistContainerDetailsFragment_.class,
                PlaylistsContainerFragment_.class,
                MusicTracksFragment_.class,
                FavouriteAlbumsListActivity_.class,
                FavouriteAlbumsListFragment_.class,
                FavouriteArtistsListActivity_.class,
                FavouriteArtistsListFragment_.class,
                FavouritePlaylistsListActivity_.class,
                FavouritePlaylistsListFragment_.class,
                FavouriteTracksListActivity_.class,
                FavouriteTracksListFragment_.class,
                FavouritesListByCategoryActivity_.class,
                FavouritesListByCategoryFragment_.class,
                InAppSpeakerSetupFinishActivity_.class,
                InAppSpeakerSetupIntroActivity_.class,
                InAppSpeakerSetupJongoNotFoundActivity_.class,
                InAppSpeakerSetupLoginActivity_.class,
                InAppSpeakerSetupModeActivity_.class,
                InAppSpeakerSetupNoWiFiActivity_.class,
                InAppSpeakerSetupPreviousSetupErrorActivity_.class,
                InAppSpeakerSetupSpeakerConnectingActivity_.class,
                InAppSpeakerSetupWelcomeActivity_.class,
                InAppSpeakerSetupWiFiConnectingActivity_.class,
                InAppSpeakerSetupWiFiConnectingFailActivity_.class,
                InAppSpeakerSetupWiFiConnectingSuccessActivity_.class,
                LiveRadiosListByCategoryActivity_.class,
                LiveRadiosListByCategoryFragment_.class,
                LiveRadioDetailsActivity_.class,
                LiveRadioDetailsFragment_.class,
                LiveRadioOnDemandShowsActivity_.class,
                LiveRadioViewAllActivity_.class,
                LiveRadioViewAllByCountryFragment_.class,
                LiveRadioViewAllByGenreFragment_.class,
                LiveRadioViewAllByLanguageFragment_.class,
                LocalContentAlbumActivity_.class,
                LocalContentAlbumDetailsFragment_.class,
                AlbumsActivity_.class,
                AlbumsFragment_.class,
                LocalContentArtistActivity_.class,
                LocalContentArtistInfoFragment_.class,
                ArtistsActivity_.class,
                FSDirectorySinglePaneActivity_.class,
                FSDirectoryTwoPaneActivity_.class,
                FSDirectoryTwoPaneFragment_.class,
                FSMultitypeContentDetailsActivity_.class,
                FSMultitypeContentFragment_.class,
                FSSubdirectoriesFragment_.class,
                FSTracksFragment_.class,
                com.galravex.nemo.activities.local.playlist.PlaylistActivity_.class,
                PlaylistsActivity_.class,
                TracksActivity_.class,
                TracksFragment_.class,
                MyAccountsFragment_.class,
                PurchasedContentFragment_.class,
                BrowseFragment_.class,
                FavouritesFragment_.class,
                MusicActivity_.class,
                MusicLibraryFragment_.class,
                MyPlaylistsFragment_.class,
                NowPlayingActivity_.class,
                NowPlayingFragment_.class,
                PairDetailsActivity_.class,
                PairingActivity_.class,
                PureStreamActivity_.class,
                PureStreamDeviceDetailsActivity_.class,
                QueueFragment_.class,
                StereoPairingTutorialActivity_.class,
                OnDemandsListByCategoryActivity_.class,
                OnDemandsListByCategoryFragment_.class,
                OnDemandDetailsActivity_.class,
                ShowItemDetailsFragment_.class,
                OnDemandViewAllActivity_.class,
                OnDemandViewAllByCountryFragment_.class,
                OnDemandViewAllByGenreFragment_.class,
                OnDemandViewAllByLanguageFragment_.class,
                com.galravex.nemo.activities.playlist.PlaylistActivity_.class,
                PlaylistDetailsFragment_.class,
                PlaylistSelectionDialog_.class,
                com.galravex.nemo.activities.puremusicviewall.AllGenresFragment_.class,
                BrowseByYearFragment_.class,
                GenreActivity_.class,
                GenreFragment_.class,
                NewMusicFragment_.class,
                PureMusicViewAllActivity_.class,
                YearActivity_.class,
                YearFragment_.class,
                AllGenresActivity_.class,
                com.galravex.nemo.activities.puresounds.AllGenresFragment_.class,
                SoundsGridByGenreFragment_.class,
                SoundsListByGenreActivity_.class,
                PureSoundDetailsActivity_.class,
                PureSoundDetailsFragment_.class,
                RadioActivity_.class,
                FeaturedDetailsActivity_.class,
                FeaturedDetailsFragment_.class,
                SearchActivity_.class,
                SearchFiltersActivity_.class,
                SearchViewAllAlbumsActivity_.class,
                SearchViewAllArtistsActivity_.class,
                SearchViewAllLocalAlbumsActivity_.class,
                SearchViewAllLocalArtistsActivity_.class,
                SearchViewAllLocalTracksActivity_.class,
                SearchViewAllOnDemandsActivity_.class,
                SearchViewAllRadiosActivity_.class,
                SearchViewAllSoundsActivity_.class,
                SearchViewAllTracksActivity_.class,
                AboutActivity_.class,
                DeviceDetailsActivity_.class,
                DevicesListActivity_.class,
                DownloadsActivity_.class,
                HelpCentreActivity_.class,
                SettingsActivity_.class,
                StartScreenTermsAndConditionsActivity_.class,
                SubscriptionsActivity_.class,
                TermsAndConditionsActivity_.class,
                StartScreenActivity_.class,
                SignUpStateHandler_.class,
                PersonalizeFragment_.class,
                CheckForSoftwareUpdateActivity_.class,
                APIService_.class,
                DiscoverService_.class,
                HelpContentService_.class,
                MeService_.class,
                MusicService_.class,
                PureMusicService_.class,
                UserService_.class,
                MansionUIService_.class,
                PSDeviceErrorLoggerService_.class,
                PMTrackCacheEntityMediaItem.class,
                PMTrackMediaItem.class,
                OfflineCacheStatusService_.class,
                StartupActivityProvider.class,
                ArtistBioView_.class,
                GalleryItemsView_.class,
                TrackContextActionsProvider.class,
                NowPlayingControlPanel_.class,
                NowPlayingInfoPanel_.class,
        }
)
public class NemoAppModule {

    // The one object this module hands out. It is set once in the constructor and never
    // reassigned, so every Context injection in the graph receives this same instance for the life
    // of the process.
    private final NemoApplication application;

    // The only constructor takes an argument, so Dagger cannot create this module by itself; the
    // code that builds the object graph must pass in an instance made with the live application.
    // If a class is added to the injects list, nothing here changes, but the class must still call
    // inject on itself to receive its fields.
    public NemoAppModule(NemoApplication application) {
        // The reference is kept as given, with no null check. The provider method returns it
        // unchanged, so whatever is passed here is exactly what injected Context fields later
        // hold.
        this.application = application;
    }

    // The Context binding carries no qualifier, so any @Inject Context in a listed class gets the
    // application, never the activity or fragment host that asked. Code that needs an activity
    // Context, for example to show a dialog or use the activity's theme, must take it from its own
    // host and not from this binding. Marked @Singleton, the graph calls this method at most once
    // and reuses the result. The method already returns the same stored object each time, so the
    // marker only spares the repeated calls.
    @Provides
    @Singleton
    public Context provideApplicationContext() {
        // The application is returned through its Context supertype, so injected code sees only
        // the Context interface. It is the process-wide application object, not a screen. A
        // singleton service can therefore keep it in a field without holding on to an activity
        // after that activity closes.
        return application;
    }

}
