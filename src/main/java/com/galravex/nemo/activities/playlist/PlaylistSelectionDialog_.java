/*
 * Supplies the playlist selection dialog's arguments and services and moves its callbacks onto one
 * Handler. onCreate first reads newPlaylistDefaultName, items, message and dialogTitle from the
 * argument bundle and fetches three services, then runs the base onCreate. After the base class
 * builds its view, each service gets its afterSetContentView_ call and initEmptyView runs.
 * notifyListener, notifyListenerError, updatePlaylists and notifyDatasetChanged are posted, so
 * results from the background creation task reach the listener on the handler's thread.
 */
package com.galravex.nemo.activities.playlist;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.CacheablePlaylistsService_;
import com.galravex.nemo.services.FlowPlaylistsService_;

public final class PlaylistSelectionDialog_
    extends PlaylistSelectionDialog
{

    /**
     * Root view from the base onCreateView; findViewById returns null until it is stored.
     */
    private View contentView_;
    /**
     * Bound to the Looper of the constructing thread, so every posted callback runs there in
     * posting order.
     */
    private Handler handler_ = new Handler();

    /**
     * init_ runs before super.onCreate so the arguments and services are in place when the base
     * onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        flowPlaylistsService = FlowPlaylistsService_.getInstance_(getActivity());
        apiService = APIService_.getInstance_(getActivity());
        // playlistsService is given the cacheable playlists implementation.
        playlistsService = CacheablePlaylistsService_.getInstance_(getActivity());
    }

    /**
     * initEmptyView comes last, after contentView_ is stored and every service has done its view
     * setup.
     */
    private void afterSetContentView_() {
        ((FlowPlaylistsService_) flowPlaylistsService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((CacheablePlaylistsService_) playlistsService).afterSetContentView_();
        initEmptyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the dialog view; this override stores it, runs the view setup and
        // returns it unchanged.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Searches only the stored root view, returning null before onCreateView and for ids absent
     * from it.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Example: builder().newPlaylistDefaultName(name).build() yields a dialog whose name-entry
     * field starts with name.
     */
    public static PlaylistSelectionDialog_.FragmentBuilder_ builder() {
        return new PlaylistSelectionDialog_.FragmentBuilder_();
    }

    /**
     * Each of the four keys is optional; a missing bundle or key leaves the field at its prior
     * value.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("newPlaylistDefaultName")) {
                try {
                    newPlaylistDefaultName = args.getString("newPlaylistDefaultName");
                } catch (ClassCastException e) {
                    Log.e("PlaylistSelectionDialog_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
            if (args.containsKey("items")) {
                try {
                    // The array cast is inside the try, so a stored value of another Serializable
                    // type is logged and items keeps its prior value.
                    items = ((CharSequence[]) args.getSerializable("items"));
                } catch (ClassCastException e) {
                    Log.e("PlaylistSelectionDialog_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
            if (args.containsKey("message")) {
                try {
                    message = args.getString("message");
                } catch (ClassCastException e) {
                    Log.e("PlaylistSelectionDialog_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
            if (args.containsKey("dialogTitle")) {
                try {
                    dialogTitle = args.getString("dialogTitle");
                } catch (ClassCastException e) {
                    Log.e("PlaylistSelectionDialog_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Posted, so the background task's catch block returns at once and onError runs later on the
     * handler's thread, after the progress dialog is dismissed.
     */
    public void notifyListenerError(final Exception ex) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistSelectionDialog_.super.notifyListenerError(ex);
                } catch (RuntimeException e) {
                    Log.e("PlaylistSelectionDialog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Called both from a row click and from the creation task; on the click path this post delays
     * the listener until after dismiss() has run.
     */
    public void notifyListener(final Playlist playlist, final boolean offline) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistSelectionDialog_.super.notifyListener(playlist, offline);
                } catch (RuntimeException e) {
                    Log.e("PlaylistSelectionDialog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Deferred to the handler's thread, with runtime exceptions logged and dropped.
     */
    public void updatePlaylists() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistSelectionDialog_.super.updatePlaylists();
                } catch (RuntimeException e) {
                    Log.e("PlaylistSelectionDialog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Posted so adapter change notifications always run on the handler's thread, in order with the
     * other posted calls.
     */
    public void notifyDatasetChanged() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    PlaylistSelectionDialog_.super.notifyDatasetChanged();
                } catch (RuntimeException e) {
                    Log.e("PlaylistSelectionDialog_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Fluent builder whose keys match the ones injectFragmentArguments_ reads; build attaches the
     * bundle to a new dialog instance.
     */
    public static class FragmentBuilder_ {

        private Bundle args;

        private FragmentBuilder_() {
            args = new Bundle();
        }

        public PlaylistSelectionDialog build() {
            PlaylistSelectionDialog_ fragment_ = new PlaylistSelectionDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PlaylistSelectionDialog_.FragmentBuilder_ newPlaylistDefaultName(String newPlaylistDefaultName) {
            args.putString("newPlaylistDefaultName", newPlaylistDefaultName);
            return this;
        }

        /**
         * The array goes in with putSerializable, matching the getSerializable read on the other
         * side.
         */
        public PlaylistSelectionDialog_.FragmentBuilder_ items(CharSequence[] items) {
            args.putSerializable("items", items);
            return this;
        }

        public PlaylistSelectionDialog_.FragmentBuilder_ message(String message) {
            args.putString("message", message);
            return this;
        }

        public PlaylistSelectionDialog_.FragmentBuilder_ dialogTitle(String dialogTitle) {
            args.putString("dialogTitle", dialogTitle);
            return this;
        }

    }

}
