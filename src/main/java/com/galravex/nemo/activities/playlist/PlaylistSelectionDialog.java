/*
 * Shows the user's playlists in a dialog and reports a choice to one registered listener. Tapping
 * a row reports that playlist with offline set to false and dismisses the dialog. The positive
 * button opens a name-entry dialog prefilled with newPlaylistDefaultName; submitting it shows a
 * progress dialog, creates the playlist on a background thread, and then reports either the new
 * playlist or the error. Both report methods close the progress dialog first and are marked to run
 * on the UI thread.
 */
package com.galravex.nemo.activities.playlist;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.nemo.activities.common.ProgressDialogFragment;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.ListAdapterView;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class PlaylistSelectionDialog
    extends AbstractPlaylistsFragment
{

    private final static Logger logger = LoggerFactory.getLogger(PlaylistSelectionDialog.class);

    /**
     * A single listener, replaced by each setter call; with none set, results and errors are
     * dropped.
     */
    private OnPlaylistSelectedListener listener;

    @FragmentArg
    protected String newPlaylistDefaultName;

    private ListWithLoadingView playlistListView;

    /**
     * One instance is reused for every creation; the report methods dismiss it only while it is
     * added.
     */
    private ProgressDialogFragment progressDialog = new ProgressDialogFragment();

    public interface OnPlaylistSelectedListener {

        void onPlaylistSelected(Playlist playlist, boolean offline);

        void onError(Exception ex);

    }

    public PlaylistSelectionDialog() {
    }

    public void setOnPlaylistSelectedListener(OnPlaylistSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the adapter, inflates the list and starts loading before returning; playlistListView
     * is set here, so getEmptyView works only after this has run.
     */
    @Override
    protected View getDialogContent() {
        adapter = new NemoListAdapter<>(getActivity(), new NemoListAdapter.Configuration().setCombineFourImages().setShowDecorator().setShowUrlImages(),
                                                    new PlaylistDataMapper());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        playlistListView = (ListWithLoadingView) inflater.inflate(R.layout.dialog_selection_fragment, null);
        playlistListView.getInnerListView().setPadding(0, 0, 0, 0);

        playlistListView.setAdapter(adapter);
        playlistListView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

            public void onItemClick(ListAdapterView parent, View view, int position, long id) {
                // The clicked item is cast to Playlist, so the adapter must hold only Playlist
                // objects.
                Playlist playlist = (Playlist) adapter.getItem(position);
                // In the subclass notifyListener is posted, so dismiss below runs first and the
                // listener is called afterwards.
                notifyListener(playlist, false);
                dismiss();
            }

        });

        loadMyPlaylists();

        return playlistListView;
    }

    @Override
    protected String getDialogTitleDefault() {
        return getString(R.string.select_playlist);
    }

    @Override
    protected int getPositiveBtnTextResId() {
        return R.string.new_playlist;
    }

    @Override
    protected DialogInterface.OnClickListener getPositiveButtonClickListener() {
        return new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                CreateNewPlaylistDialogFragment inputDialog = CreateNewPlaylistDialogFragment_.builder().dialogTitle(getString(R.string.enter_playlist_name))
                                                                                               .message(newPlaylistDefaultName)
                                                                                               .build();
                inputDialog.setOnSubmitListener(new CreateNewPlaylistDialogFragment.OnSubmitListener() {

                    public void onSubmit(String text, boolean offline) {
                        // The progress dialog is shown through the input dialog's fragment
                        // manager, and the offline flag chosen there is passed through to the
                        // listener unchanged.
                        progressDialog.show(inputDialog.getFragmentManager(), "ProgressDialogFragment");
                        createNewPlaylist(text, offline);
                    }

                });
                inputDialog.show(getFragmentManager(), null);
            }

        };
    }

    @Override
    protected View getEmptyView() {
        return playlistListView.getEmptyView();
    }

    private void createNewPlaylist(final String name, final boolean offline) {
        // The create call runs off the UI thread; on success the new playlist is reported with the
        // caller's offline flag, and any Exception from createPlaylist is logged and reported
        // through onError.
        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                try {
                    Playlist newPlaylist = flowPlaylistsService.createPlaylist(name);
                    notifyListener(newPlaylist, offline);
                } catch (Exception e) {
                    logger.error("Error while creating playlist ", e);
                    notifyListenerError(e);
                }
            }

        });
    }

    @UiThread
    protected void notifyListener(Playlist playlist, boolean offline) {
        // isAdded is false when the progress dialog was never shown, as after a plain row tap, so
        // dismissal is skipped then; dismissAllowingStateLoss avoids an IllegalStateException if
        // state was already saved.
        if (progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
        if (listener != null) listener.onPlaylistSelected(playlist, offline);
    }

    /**
     * Same order as notifyListener: close any progress dialog, then tell the listener, if one is
     * set.
     */
    @UiThread
    protected void notifyListenerError(Exception ex) {
        if (progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
        if (listener != null) listener.onError(ex);
    }

}
