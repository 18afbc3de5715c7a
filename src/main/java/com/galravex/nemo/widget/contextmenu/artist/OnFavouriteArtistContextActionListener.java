/*
 * Handles context menu choices on a favourite artist: LABEL opens the artist label editor and
 * DELETE removes the favourite after a confirmation dialog. SHARE is matched but does nothing, and
 * every other action, FAVOURITE included, falls through with no effect.
 */
package com.galravex.nemo.widget.contextmenu.artist;

import android.content.DialogInterface;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.FavouriteArtist;
import com.galravex.nemo.util.label.ArtistLabelHelper;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;
import com.galravex.nemo.widget.contextmenu.OnFavouriteDeletedListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.calnevia.purelounge.R;

public class OnFavouriteArtistContextActionListener implements OnContextActionListener<FavouriteArtist> {
    private final SherlockFragmentActivity activity;
    private final FavouriteArtistActionProcessor favouriteActionProcessor;
    private final LabelHelper.OnLabelsSetListener onLabelsSetListener;
    private ArtistLabelHelper labelHelper;
    /**
     * Null is allowed; the confirmed delete checks it before calling.
     */
    private final OnFavouriteDeletedListener<FavouriteArtist> deletedListener;

    public OnFavouriteArtistContextActionListener(SherlockFragmentActivity activity,
            FavouriteArtistActionProcessor favouriteContentItemActionProcessor, ArtistLabelHelper labelHelper,
            LabelHelper.OnLabelsSetListener onLabelsSetListener,
            OnFavouriteDeletedListener<FavouriteArtist> deletedListener) {
        this.activity = activity;
        this.favouriteActionProcessor = favouriteContentItemActionProcessor;
        this.labelHelper = labelHelper;
        this.onLabelsSetListener = onLabelsSetListener;
        this.deletedListener = deletedListener;
    }

    @Override
    public void onContextActionSelected(ContextAction action, final FavouriteArtist artist) {
        // Kept as its own branch, so a SHARE choice is a quiet no-op.
        if (action == ContextAction.SHARE) {
            // Sharing is not handled for artists.

        } else if (action == ContextAction.LABEL) {

            // The same labels callback given at construction is reused for every artist.
            labelHelper.editLabels(activity, artist, onLabelsSetListener);

        } else if (action == ContextAction.DELETE) {
            // Quantity 1 selects the singular message for one artist.
            String msg = activity.getResources().getQuantityString(R.plurals.delete_favourites, 1);
            AlertDialogWithButtonsClickListener confirmationDialog = AlertDialogWithButtonsClickListener_.builder().message(msg)
                    .build();
            // The favourite is only touched from the positive button; other dismissals leave it as
            // it was.
            confirmationDialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removal reuses the artist toggle, and only after that call returns is the
                    // deleted listener, if any, notified.
                    favouriteActionProcessor.startToggleFavourite(artist);
                    if (deletedListener != null) {
                        deletedListener.onFavouriteDeleted(artist);
                    }
                }
            });
            // No tag is given, so this dialog is not registered for later lookup by tag.
            confirmationDialog.show(activity.getSupportFragmentManager(), null);

        }
    }

}
