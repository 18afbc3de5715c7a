/*
 * Wires up a playlist-details fragment before and after its base class runs. On creation it reads
 * the playlist name and id from the argument bundle and obtains its service objects. After the
 * base class inflates the layout, it finds the header buttons, empty view and drag-sort list
 * inside that view, then calls each service's afterSetContentView_. Most public UI methods are
 * overridden so that a call from any thread only posts the base implementation to a shared
 * Handler, which runs it later and logs and drops any runtime exception. FragmentBuilder_ packs
 * arguments under the same keys that injectFragmentArguments_ reads back.
 */
package com.galravex.nemo.activities.playlist;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.CacheablePlaylistsService_;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UnplayableTracksHelperService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.offlinecache.DataFetchManagerService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_;
import com.galravex.nemo.util.ShareHelper_;
import com.mobeta.android.dslv.DragSortListView;
import com.calnevia.purelounge.R;

public final class PlaylistDetailsFragment_
    extends PlaylistDetailsFragment
{

    /**
     * Root view returned by the base onCreateView; findViewById searches only inside it and gives
     * null until it is set.
     */
    private View contentView_;
    /**
     * Made with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment, and every posted UI call below runs on that thread in the order it
     * was posted.
     */
    private Handler handler_ = new Handler();

    /**
     * init_ runs before super.onCreate so that title, playlistId and all service fields are
     * already filled when the base class's onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Each service comes from its getInstance_ factory with the host activity as context;
     * getActivity() is non-null here because onCreate follows attachment in the fragment
     * lifecycle.
     */
    private void init_(Bundle savedInstanceState) {
        // Arguments are read first, before any service is obtained.
        injectFragmentArguments_();
        unplayableTracksHelperService = UnplayableTracksHelperService_.getInstance_(getActivity());
        apiService = APIService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
        shareHelper = ShareHelper_.getInstance_(getActivity());
        pureMusicService = PureMusicService_.getInstance_(getActivity());
        offlineCacheStatusService = OfflineCacheStatusService_.getInstance_(getActivity());
        cacheablePlaylistsService = CacheablePlaylistsService_.getInstance_(getActivity());
        dataFetchManagerService = DataFetchManagerService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
        offlineCacheService = OfflineCacheService_.getInstance_(getActivity());
    }

    /**
     * Reached only from onCreateView after contentView_ is stored; if the base class returned no
     * view, every lookup below yields null. After binding the widgets, each service gets its own
     * view setup call, in the same order the services were fetched in init_.
     */
    private void afterSetContentView_() {
        cacheButton = ((ImageView) findViewById(R.id.cacheButton));
        shuffleButton = ((ImageButton) findViewById(R.id.shuffleButton));
        favouriteButton = ((ImageButton) findViewById(R.id.favouriteButton));
        emptyView = ((TextView) findViewById(R.id.emptyView));
        listView = ((DragSortListView) findViewById(R.id.listView));
        ((UnplayableTracksHelperService_) unplayableTracksHelperService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((ShareHelper_) shareHelper).afterSetContentView_();
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
        ((CacheablePlaylistsService_) cacheablePlaylistsService).afterSetContentView_();
        ((DataFetchManagerService_) dataFetchManagerService).afterSetContentView_();
        ((UserService_) userService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((OfflineCacheService_) offlineCacheService).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; this override keeps a reference, binds the views and
        // returns the same view unchanged.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Searches the stored root view; returns null both before onCreateView has run and for ids
     * absent from the layout.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Starting point for creating the fragment with arguments, e.g.
     * builder().title(name).playlistId(id).build().
     */
    public static PlaylistDetailsFragment_.FragmentBuilder_ builder() {
        return new PlaylistDetailsFragment_.FragmentBuilder_();
    }

    /**
     * A missing bundle or missing key leaves title or playlistId at the value the field already
     * had; a value of the wrong type is logged and skipped the same way.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("PLAYLIST_NAME")) {
                try {
                    title = args.getString("PLAYLIST_NAME");
                } catch (ClassCastException e) {
                    Log.e("PlaylistDetailsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
            if (args.containsKey("PLAYLIST_ID")) {
                try {
                    playlistId = args.getString("PLAYLIST_ID");
                } catch (ClassCastException e) {
                    Log.e("PlaylistDetailsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Returns at once and the base updateActionBar runs later on the handler's thread; even a call
     * made on that thread is deferred, not run inline, so code right after the call runs before
     * the update.
     */
    public void updateActionBar() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    // Any RuntimeException from the base method is logged and swallowed here, so
                    // the caller never learns that the update failed.
                    PlaylistDetailsFragment_.super.updateActionBar();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same posting pattern as updateActionBar: deferred, run in order with the other posted calls,
     * runtime exceptions only logged.
     */
    public void updateActionBarItemsVisibility() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.updateActionBarItemsVisibility();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showNotValidNetworkStateDialog() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.showNotValidNetworkStateDialog();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * msg is captured by the runnable and passed unchanged to the base method when the post runs.
     */
    public void showErrorMessage(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.showErrorMessage(msg);
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The flag is captured at call time, so several quick calls replay in order and the last one
     * posted decides the final button state.
     */
    public void setCacheButtonInRunningState(final boolean isRunning) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.setCacheButtonInRunningState(isRunning);
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Deferred like the others; a RuntimeException raised when the base method finally runs is
     * only logged.
     */
    public void afterPlaylistDeleted() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.afterPlaylistDeleted();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * error is captured at call time and handed to the base method on the handler's thread.
     */
    public void updateFavouriteButton(final boolean error) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.updateFavouriteButton(error);
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showDevicesLimitExceededDialog() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.showDevicesLimitExceededDialog();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posting keeps adapter updates on the handler's thread even when this is called from another
     * thread.
     */
    public void updateTracksAdapterData() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.updateTracksAdapterData();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * If the base refreshData calls any method overridden in this class, dispatch reaches these
     * overrides, so those calls are queued again behind this one rather than run inline.
     */
    public void refreshData() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.refreshData();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showOfflineCacheServerProblemDialog() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.showOfflineCacheServerProblemDialog();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void showAddedToQueueToast() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.showAddedToQueueToast();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Dismissal is deferred too, so the progress dialog stays visible until the handler reaches
     * this runnable.
     */
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.dismissProgressDialog();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The new name is captured at call time and passed through when the post runs.
     */
    public void afterPlaylistRenamed(final String newPlaylistName) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.afterPlaylistRenamed(newPlaylistName);
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Deferred; the base updatePlaylist runs on the handler's thread with runtime exceptions
     * logged.
     */
    public void updatePlaylist() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.updatePlaylist();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Deferred in the same way, queued behind any UI calls posted earlier.
     */
    public void updateHeaderCacheStateInfo() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistDetailsFragment_.super.updateHeaderCacheStateInfo();
                } catch (RuntimeException e) {
                    Log.e("PlaylistDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Fluent builder: each setter writes one key into the bundle and returns the same builder, and
     * build attaches the bundle to a new fragment instance.
     */
    public static class FragmentBuilder_ {

        private Bundle args;

        private FragmentBuilder_() {
            args = new Bundle();
        }

        /**
         * Returns this subclass under the base type, so callers get the posting overrides and
         * argument injection without naming this class.
         */
        public PlaylistDetailsFragment build() {
            PlaylistDetailsFragment_ fragment_ = new PlaylistDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Same key that injectFragmentArguments_ reads into title; a null title is still stored
         * under the key, so containsKey is true and title becomes null.
         */
        public PlaylistDetailsFragment_.FragmentBuilder_ title(String title) {
            args.putString("PLAYLIST_NAME", title);
            return this;
        }

        /**
         * Stored under the key that is read back into playlistId.
         */
        public PlaylistDetailsFragment_.FragmentBuilder_ playlistId(String playlistId) {
            args.putString("PLAYLIST_ID", playlistId);
            return this;
        }

    }

}
