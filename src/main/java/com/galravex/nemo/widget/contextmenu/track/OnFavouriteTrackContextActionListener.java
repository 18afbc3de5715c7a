/*
 * Handles context actions chosen for a favourite track. DELETE asks for confirmation first, then
 * toggles the favourite and tells an optional deleted listener. LABEL opens the label editor with
 * the given callback. Every other action goes to an OnTrackContextActionListener that shares the
 * same favourite action processor, so favourite tracks get the same album, playlist, favourite and
 * share behaviour as plain tracks.
 */
package com.galravex.nemo.widget.contextmenu.track;

import android.content.DialogInterface;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.FavouriteTrack;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.util.label.TrackLabelHelper;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;
import com.galravex.nemo.widget.contextmenu.OnFavouriteDeletedListener;
import com.galravex.nemo.widget.contextmenu.track.favourite.FavouriteTrackActionProcessor;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.calnevia.purelounge.R;

public class OnFavouriteTrackContextActionListener implements OnContextActionListener<FavouriteTrack> {
    
    // Handles the actions that are not specific to favourite tracks
    private final OnTrackContextActionListener onTrackContextActionListener;
    private final SherlockFragmentActivity activity;
    final FavouriteTrackActionProcessor favouriteTrackActionProcessor;
    private final OnFavouriteDeletedListener<FavouriteTrack> onFavouriteDeletedListener;
    private final TrackLabelHelper labelHelper;
    private final LabelHelper.OnLabelsSetListener onLabelsSetListener;

    public OnFavouriteTrackContextActionListener(SherlockFragmentActivity context, FavouriteTrackActionProcessor favouriteTrackActionProcessor, TrackLabelHelper labelHelper,
            LabelHelper.OnLabelsSetListener onLabelsSetListener, OnFavouriteDeletedListener<FavouriteTrack> favDeletedListener) {
        // The delegate is built here from the same activity and processor, so both listeners act
        // through one processor.
        this.onTrackContextActionListener = new OnTrackContextActionListener(context, favouriteTrackActionProcessor);

        this.activity = context;
        this.favouriteTrackActionProcessor = favouriteTrackActionProcessor;
        this.labelHelper = labelHelper;
        this.onLabelsSetListener = onLabelsSetListener;
        this.onFavouriteDeletedListener = favDeletedListener;
    }

    @Override
    public void onContextActionSelected(ContextAction action, final FavouriteTrack track) {

        if (action == TrackContextAction.DELETE) {

            // A quantity of 1 picks the singular form of the delete-favourites plural text, since
            // only one track is deleted.
            String message = activity.getResources().getQuantityString(R.plurals.delete_favourites, 1);
            AlertDialogWithButtonsClickListener confirmationDialog = AlertDialogWithButtonsClickListener_.builder()
                    .message(message)
                    .build();
            confirmationDialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This runs only when the positive button is pressed; cancelling the dialog
                    // changes nothing. The deleted listener may be null, and it is called only
                    // after the toggle has been started.
                    favouriteTrackActionProcessor.startToggleFavourite(track);
                    if (onFavouriteDeletedListener != null) {
                        onFavouriteDeletedListener.onFavouriteDeleted(track);
                    }
                }
            });

            // The dialog is shown through the activity's support fragment manager with no tag.
            confirmationDialog.show(activity.getSupportFragmentManager(), null);
        } else if (action == TrackContextAction.LABEL) {
            labelHelper.editLabels(activity, track, onLabelsSetListener);
        } else {
            // FavouriteTrack is passed where a Track is expected, so ALBUM, PLAYLIST, SHARE and
            // any other action are handled as they are for a plain track.
            onTrackContextActionListener.onContextActionSelected(action, track);
        }
    }

}
