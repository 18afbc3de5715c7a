package com.galravex.nemo.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.galravex.flow.client.content.Content;
import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.core.API;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.mock.APIImpl;
import com.galravex.flow.client.core.mock.ClientImpl;
import com.galravex.flow.client.core.mock.ImageImpl;
import com.galravex.flow.client.core.mock.ResourceCreatedResponseImpl;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.FavouriteMusic;
import com.galravex.flow.client.flowsongs.FavouritePlaylists;
import com.galravex.flow.client.flowsongs.FlowSongs;
import com.galravex.flow.client.flowsongs.MusicCatalogue;
import com.galravex.flow.client.flowsongs.OfflineStatus;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.PlaylistTracks;
import com.galravex.flow.client.flowsongs.Playlists;
import com.galravex.flow.client.flowsongs.StreamingUrl;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.mock.AlbumImpl;
import com.galravex.flow.client.flowsongs.mock.ArtistImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteMusicImpl;
import com.galravex.flow.client.flowsongs.mock.FavouritePlaylistImpl;
import com.galravex.flow.client.flowsongs.mock.FavouritePlaylistsImpl;
import com.galravex.flow.client.flowsongs.mock.FlowSongsImpl;
import com.galravex.flow.client.flowsongs.mock.MusicCatalogueImpl;
import com.galravex.flow.client.flowsongs.mock.OfflineStatusImpl;
import com.galravex.flow.client.flowsongs.mock.PlaylistImpl;
import com.galravex.flow.client.flowsongs.mock.PlaylistTracksImpl;
import com.galravex.flow.client.flowsongs.mock.PlaylistsImpl;
import com.galravex.flow.client.flowsongs.mock.StreamingUrlImpl;
import com.galravex.flow.client.flowsongs.mock.TrackImpl;
import com.galravex.flow.client.subscription.Plans;
import com.galravex.flow.client.subscription.Subscriptions;
import com.galravex.flow.client.subscription.mock.SubscriptionImpl;
import com.galravex.flow.client.subscription.mock.SubscriptionsImpl;
import com.galravex.flow.client.users.Capability;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.Permission;
import com.galravex.flow.client.users.PermissionName;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.mock.DeviceImpl;
import com.galravex.flow.client.users.mock.PermissionImpl;
import com.galravex.flow.client.users.mock.UserImpl;
import com.galravex.nemo.services.offlinecache.DataFetchManagerService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_;
import com.galravex.nemo.services.offlinecache.OfflineStorageService_;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.services.util.Caches;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.start.StartApp;

/**
 * Test fixture: a cloud client in front of the one the app holds (the mock API that the native
 * stand-in hands out), as APIService gives it to the app. Two uses:
 * <ul>
 * <li>Browsing: {@link #install(Context)} puts it in place; it answers with the content, featured list,
 * plans or logged-in user a test sets in the static fields, or fails as a test asks, and leaves what is
 * unset to the mock. {@link #reset(Context)} puts the app's own client back.</li>
 * <li>An offline listener's account: {@link #startLoggedIn} brings the app to a logged-in user's state
 * on a cloud whose user's subscription and device grant offline streaming, with the user's playlists
 * and favourite playlists and a music catalogue that knows the given tracks. {@link #stop()} logs out
 * and puts the app's own client back.</li>
 * </ul>
 */
public class TestCloud extends ClientImpl {

    public static final long DAY = 24 * 60 * 60 * 1000L;

    public static Content content;
    public static List<FeaturedContent> featured;
    public static User user;
    public static Plans plans;
    public static RuntimeException failure;

    /** The client cache of the app's own, while a test cloud stands in front of it. */
    private static BaseSimpleCache<Client> appClient;

    public final Map<String, Track> catalogue = new HashMap<String, Track>();
    /** The user's playlists in the cloud. */
    public final List<Playlist> playlists = new ArrayList<Playlist>();
    /** The user's favourite playlists in the cloud. */
    public final List<Playlist> favouritePlaylists = new ArrayList<Playlist>();
    /** Whether the server keeps an offline streaming status for this device. */
    public boolean deviceHasOfflineStatus = true;
    /** Whether the user's subscription and the device grant offline streaming. */
    public boolean grantsOfflineStreaming = true;

    private final Context context;
    /** The offline listener's account answers the user, the device and the music catalogue; otherwise the mock does. */
    private final boolean offlineAccount;
    private NetworkInfo networkBefore;
    private boolean networkChanged;

    private TestCloud(Context context, boolean offlineAccount, Track... tracks) {
        this.context = context;
        this.offlineAccount = offlineAccount;
        for (Track track : tracks) {
            catalogue.put(track.getMerchantTrackID(), track);
        }
    }

    /** Puts a browsing test's cloud in front of the app's client (the browsing caches emptied). */
    public static void install(Context context) throws Exception {
        forgetContent(context);
        new TestCloud(context, false).install();
    }

    /** Takes a browsing test's cloud out, with what the test set, and empties the browsing caches. */
    public static void reset(Context context) throws Exception {
        content = null;
        featured = null;
        plans = null;
        user = null;
        failure = null;
        restore(context);
        forgetContent(context);
    }

    /**
     * The app as a logged-in user has it: started as from the launcher (which brings the cloud API
     * up), this cloud in place, downloads allowed on any network ("Always"), and the user logged
     * in, which turns the offline cache on once the server's grant is checked.
     */
    public static TestCloud startLoggedIn(Track... tracks) throws Exception {
        // the context the app's singletons keep (that of the test which made them)
        Context context = NetworkStateService_.getInstance_(RuntimeEnvironment.getApplication()).context;
        if (!APIService_.getInstance_(context).isAvailable()) {
            StartApp.startLauncherActivity();
        }
        // The singletons outlive the test's Android environment, which forgets the receivers that
        // they registered when the app first started in this JVM: they register again.
        Receivers.registerAgain(NetworkStateService_.getInstance_(context), OfflineStorageService_.getInstance_(context));
        TestCloud cloud = new TestCloud(context, true, tracks).install();
        DataFetchManagerService_.getInstance_(context).setNetworkTypeSetting(false);
        UserService_.getInstance_(context).logIn("listener", "secret");
        for (int i = 0; i < 100 && !OfflineCacheStatusService_.getInstance_(context).isOfflineCacheEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return cloud;
    }

    /** Stops downloading, logs out as the settings screen does (which clears the cache) and takes this cloud out. */
    public void stop() throws Exception {
        DataFetchManagerService_.getInstance_(context).setStopped();
        logOut();
        restore(context);
        if (networkChanged) {
            // The network the test began with, for the tests that follow in this JVM.
            connect(networkBefore);
        }
    }

    /** Logs out (the mock client keeps no session: see UserSessions). */
    public void logOut() throws Exception {
        UserSessions.signOut(context);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's active network becomes one of the given type, as the system announces it. */
    public void connect(int type) {
        connect(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private void connect(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!networkChanged) {
            networkBefore = connectivity.getActiveNetworkInfo();
            networkChanged = true;
        }
        shadowOf(connectivity).setActiveNetworkInfo(network);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setSSID(network != null && network.getType() == ConnectivityManager.TYPE_WIFI ? "Home" : "<unknown ssid>");
        shadowOf(wifi).setConnectionInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Context context() {
        return context;
    }

    private TestCloud install() throws Exception {
        APIService api = APIService_.getInstance_(context);
        if (appClient == null) {
            appClient = api.clientCache;
        }
        api.clientCache = new BaseSimpleCache<Client>() {
            @Override
            protected Client loadValue() {
                return TestCloud.this;
            }
        };
        forgetMusic(context);
        return this;
    }

    private static void restore(Context context) throws Exception {
        if (appClient != null) {
            APIService_.getInstance_(context).clientCache = appClient;
        }
        forgetMusic(context);
    }

    /** Empties the browsing services' caches of categories, genres and featured content. */
    public static void forgetContent(Context context) {
        LiveRadioService liveRadio = LiveRadioService_.getInstance_(context);
        Caches.forget(liveRadio.categoriesCache, liveRadio.popularGenresCache, liveRadio.browseByGenresCache,
                liveRadio.tabletGenresCache);
        Caches.forget(liveRadio.categoryItemsCache);
        OnDemandService onDemand = OnDemandService_.getInstance_(context);
        Caches.forget(onDemand.categoriesCache, onDemand.browseByGenresCache);
        Caches.forget(onDemand.categoryItemsCache);
        PureSoundsService pureSounds = PureSoundsService_.getInstance_(context);
        Caches.forget(pureSounds.categoriesCache, pureSounds.popularGenresCache);
        Caches.forget(pureSounds.categoryItemsCache);
        Caches.forget(DiscoverService_.getInstance_(context).nemoFeaturedContentListCache);
    }

    /** Runs the main looper while background work posts back, until the condition holds (at most 5 s). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background loads post their results (see StartApp.settle). */
    public static void settle() throws Exception {
        StartApp.settle();
    }

    @Override
    public User getLoggedInUser() {
        if (user != null) {
            return user;
        }
        return offlineAccount ? listener() : super.getLoggedInUser();
    }

    /** The offline account's user: subscribed, granted offline streaming (unless told not to), with the cloud's playlists. */
    private User listener() {
        return new UserImpl() {
            @Override
            public String getUserID() {
                return "user-1";
            }

            @Override
            public List<Permission> getPermissions() {
                return offlinePermissions();
            }

            @Override
            public Subscriptions getSubscriptions() {
                SubscriptionsImpl subscriptions = new SubscriptionsImpl();
                subscriptions.add(new SubscriptionImpl() {
                    @Override
                    public Date getCommencedDate() {
                        return new Date(System.currentTimeMillis() - DAY);
                    }

                    @Override
                    public Date getExpiryDate() {
                        return new Date(System.currentTimeMillis() + 60 * DAY);
                    }

                    @Override
                    public List<Permission> getPermissions() {
                        return offlinePermissions();
                    }
                });
                return subscriptions;
            }

            @Override
            public FavouriteMusic getMusicFavourites() {
                return new FavouriteMusicImpl() {
                    @Override
                    public FavouritePlaylists getFavouritePlaylists() {
                        FavouritePlaylistsImpl result = new FavouritePlaylistsImpl();
                        for (final Playlist playlist : favouritePlaylists) {
                            result.add(new FavouritePlaylistImpl() {
                                @Override
                                public String getPlaylistID() {
                                    return playlist.getPlaylistID();
                                }

                                @Override
                                public String getName() {
                                    return playlist.getName();
                                }

                                @Override
                                public boolean getIsFavourite() {
                                    return true;
                                }

                                @Override
                                public void remove() {
                                    favouritePlaylists.remove(playlist);
                                }
                            });
                        }
                        return result;
                    }
                };
            }

            @Override
            public FlowSongs getFlowSongs() {
                return new FlowSongsImpl() {
                    @Override
                    public Playlists getPlaylists() {
                        PlaylistsImpl result = new PlaylistsImpl() {
                            @Override
                            public ResourceCreatedResponse doAdd(Playlist playlist) {
                                // The mock playlist that the app sends keeps no name.
                                final String id = "new" + (playlists.size() + 1);
                                playlists.add(TestCloud.playlist(id, "New playlist", "1"));
                                return new ResourceCreatedResponseImpl() {
                                    @Override
                                    public String getID() {
                                        return id;
                                    }
                                };
                            }
                        };
                        result.addAll(playlists);
                        return result;
                    }

                    @Override
                    public Playlist getPlaylist(String id) {
                        for (Playlist playlist : playlists) {
                            if (playlist.getPlaylistID().equals(id)) {
                                return playlist;
                            }
                        }
                        return null;
                    }
                };
            }
        };
    }

    private List<Permission> offlinePermissions() {
        if (!grantsOfflineStreaming) {
            return Collections.emptyList();
        }
        return Collections.<Permission>singletonList(new PermissionImpl() {
            @Override
            public boolean getValid() {
                return true;
            }

            @Override
            public PermissionName getName() {
                return PermissionName.ACCESSOFFLINESTREAMING;
            }

            @Override
            public Date getExpiryDate() {
                return new Date(System.currentTimeMillis() + 60 * DAY);
            }
        });
    }

    @Override
    public Device getLoggedInDevice() {
        if (!offlineAccount) {
            return super.getLoggedInDevice();
        }
        return new DeviceImpl() {
            @Override
            public List<Permission> getPermissions() {
                return offlinePermissions();
            }

            @Override
            public List<Capability> getCapabilities() {
                return Collections.singletonList(Capability.ACCESSOFFLINESTREAMING);
            }

            @Override
            public boolean hasOfflineMusicStreamingStatus() {
                return deviceHasOfflineStatus;
            }

            @Override
            public OfflineStatus getOfflineMusicStreamingStatus() {
                return new OfflineStatusImpl() {
                    @Override
                    public boolean getOfflineEnabled() {
                        return true;
                    }
                };
            }
        };
    }

    @Override
    public API getAPI() {
        return new APIImpl() {
            @Override
            public Content getContent() {
                if (failure != null) {
                    throw failure;
                }
                return content != null ? content : super.getContent();
            }

            @Override
            public Plans getSubscriptionPlans() {
                return plans != null ? plans : super.getSubscriptionPlans();
            }

            @Override
            public List<FeaturedContent> getFeaturedContent() {
                return featured != null ? featured : super.getFeaturedContent();
            }

            @Override
            public MusicCatalogue getMusicCatalogue() {
                if (!offlineAccount) {
                    return super.getMusicCatalogue();
                }
                return new MusicCatalogueImpl() {
                    @Override
                    public MusicCatalogue setStreamableonly(boolean v) {
                        return this;
                    }

                    @Override
                    public Track getTrack(String trackId) {
                        return catalogue.get(trackId);
                    }
                };
            }
        };
    }

    /** MusicService keeps the catalogue of the client it first asked: it asks this one (or the app's) afresh. */
    private static void forgetMusic(Context context) throws Exception {
        Field musicCache = MusicService.class.getDeclaredField("musicCache");
        musicCache.setAccessible(true);
        ((BaseSimpleCache<?>) musicCache.get(MusicService_.getInstance_(context))).clear();
    }

    public static Playlist playlist(final String id, final String name, final String updateId, final Track... tracks) {
        return new PlaylistImpl() {
            @Override
            public PlaylistTracks getTracks() {
                PlaylistTracksImpl result = new PlaylistTracksImpl();
                result.addAll(Arrays.asList(tracks));
                return result;
            }

            @Override
            public String getPlaylistID() {
                return id;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getUpdateID() {
                return updateId;
            }
        };
    }

    /**
     * A streamable track whose album has one image at imageUrl (none when it is null).
     */
    public static Track track(final String id, final String albumId, final String imageUrl) {
        final Album album = new AlbumImpl() {
            @Override
            public String getMerchantID() {
                return "merchant";
            }

            @Override
            public String getMerchantAlbumID() {
                return albumId;
            }

            @Override
            public String getName() {
                return "Album " + albumId;
            }

            @Override
            public List<Image> getImages() {
                if (imageUrl == null) {
                    return Collections.emptyList();
                }
                return Collections.<Image>singletonList(new ImageImpl() {
                    @Override
                    public String getUrl() {
                        return imageUrl;
                    }
                });
            }
        };
        return new TrackImpl() {
            @Override
            public String getMerchantID() {
                return "merchant";
            }

            @Override
            public String getMerchantTrackID() {
                return id;
            }

            @Override
            public String getName() {
                return "Track " + id;
            }

            @Override
            public Album getAlbum() {
                return album;
            }

            @Override
            public Artist getArtist() {
                return new ArtistImpl();
            }

            @Override
            public boolean hasStreamingUrl() {
                return true;
            }

            @Override
            public boolean hasOfflineStreamingUrl() {
                return true;
            }

            @Override
            public StreamingUrl getOfflineStreamingUrl() {
                return new StreamingUrlImpl() {
                    @Override
                    public boolean hasUrl() {
                        return true;
                    }

                    @Override
                    public String getUrl() {
                        return "pmbid-" + id;
                    }
                };
            }
        };
    }
}
