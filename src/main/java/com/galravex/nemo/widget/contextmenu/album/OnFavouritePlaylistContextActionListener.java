/*
 * Handles context menu choices on a favourite playlist, acting only on LABEL and DELETE; any other
 * action, FAVOURITE and SHARE included, does nothing. LABEL opens the playlist label editor with
 * the stored labels callback, and DELETE removes the favourite through the playlist action
 * processor once the user confirms in a dialog.
 */
package com.galravex.nemo.widget.contextmenu.album;

import android.content.DialogInterface;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.FavouritePlaylist;
import com.galravex.nemo.activities.favourites.FavouritePlaylistActionProcessor;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.util.label.PlaylistLabelHelper;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;
import com.galravex.nemo.widget.contextmenu.OnFavouriteDeletedListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.calnevia.purelounge.R;

public class OnFavouritePlaylistContextActionListener implements OnContextActionListener<FavouritePlaylist> {

    private final SherlockFragmentActivity activity;
    private final FavouritePlaylistActionProcessor favouriteActionProcessor;
    private final LabelHelper.OnLabelsSetListener onLabelsSetListener;
    private PlaylistLabelHelper labelHelper;
    /**
     * Optional; null skips the notification after a confirmed delete.
     */
    private final OnFavouriteDeletedListener<FavouritePlaylist> favouriteDeletedListener;

    public OnFavouritePlaylistContextActionListener(SherlockFragmentActivity activity,
            FavouritePlaylistActionProcessor favouriteContentItemActionProcessor, PlaylistLabelHelper labelHelper,
            LabelHelper.OnLabelsSetListener onLabelsSetListener,
            OnFavouriteDeletedListener<FavouritePlaylist> favouriteDeletedListener) {
        this.activity = activity;
        this.favouriteActionProcessor = favouriteContentItemActionProcessor;
        this.labelHelper = labelHelper;
        this.onLabelsSetListener = onLabelsSetListener;
        this.favouriteDeletedListener = favouriteDeletedListener;
    }

    @Override
    public void onContextActionSelected(ContextAction action, final FavouritePlaylist playlist) {
        if (action == ContextAction.LABEL) {
            // Passes the stored labels callback on to the helper unchanged.
            labelHelper.editLabels(activity, playlist, onLabelsSetListener);

        } else if (action == ContextAction.DELETE) {
            // Quantity 1 selects the singular wording, since one playlist is being removed.
            String msg = activity.getResources().getQuantityString(R.plurals.delete_favourites, 1);
            AlertDialogWithButtonsClickListener confirmationDialog = AlertDialogWithButtonsClickListener_.builder().message(msg)
                    .build();
            // Only the positive button has a handler, so closing the dialog any other way changes
            // nothing.
            confirmationDialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Deletion is done as a toggle of the playlist's favourite state, after which
                    // the deleted listener, if present, is notified with the same playlist.
                    favouriteActionProcessor.startToggleFavourite(playlist);
                    if (favouriteDeletedListener != null) {
                        favouriteDeletedListener.onFavouriteDeleted(playlist);
                    }
                }
            });
            // Shown through the activity's support fragment manager with no tag.
            confirmationDialog.show(activity.getSupportFragmentManager(), null);
        }
    }
}
