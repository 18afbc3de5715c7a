/*
 * Turns a context menu choice on a favourite album into an effect: FAVOURITE toggles through the
 * album action processor, SHARE goes to the share helper, LABEL opens the label editor, and DELETE
 * asks for confirmation before toggling. All collaborators come in through the constructor and are
 * kept for the listener's life; any other action is ignored.
 */
package com.galravex.nemo.widget.contextmenu.album;

import android.content.DialogInterface;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.util.label.AlbumLabelHelper;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;
import com.galravex.nemo.widget.contextmenu.OnFavouriteDeletedListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.calnevia.purelounge.R;

public class OnFavouriteAlbumContextActionListener implements OnContextActionListener<FavouriteAlbum> {

    private final SherlockFragmentActivity activity;
    private final FavouriteAlbumActionProcessor favouriteActionProcessor;
    private final LabelHelper.OnLabelsSetListener onLabelsSetListener;
    private AlbumLabelHelper labelHelper;
    /**
     * May be null; the confirmed delete checks it before calling.
     */
    private final OnFavouriteDeletedListener<FavouriteAlbum> favouriteDeletedListener;

    public OnFavouriteAlbumContextActionListener(SherlockFragmentActivity activity,
            FavouriteAlbumActionProcessor favouriteContentItemActionProcessor, AlbumLabelHelper labelHelper,
            LabelHelper.OnLabelsSetListener onLabelsSetListener,
            OnFavouriteDeletedListener<FavouriteAlbum> favouriteDeletedListener) {
        this.activity = activity;
        this.favouriteActionProcessor = favouriteContentItemActionProcessor;
        this.labelHelper = labelHelper;
        this.onLabelsSetListener = onLabelsSetListener;
        this.favouriteDeletedListener = favouriteDeletedListener;
    }

    @Override
    public void onContextActionSelected(ContextAction action, final FavouriteAlbum album) {
        if (action == ContextAction.FAVOURITE) {
            // Toggles at once with no confirmation, unlike DELETE below, which ends in the same
            // toggle.
            favouriteActionProcessor.startToggleFavourite(album);
        } else if (action == ContextAction.SHARE) {
            ShareHelper_.getInstance_(activity).shareAlbum(activity, album);

        } else if (action == ContextAction.LABEL) {
            labelHelper.editLabels(activity, album, onLabelsSetListener);

        } else if (action == ContextAction.DELETE) {
            // Quantity 1 picks the singular plural form, since this menu acts on one album.
            String msg = activity.getResources().getQuantityString(R.plurals.delete_favourites, 1);
            AlertDialogWithButtonsClickListener confirmationDialog = AlertDialogWithButtonsClickListener_.builder().message(msg)
                    .build();

            // Nothing happens until the positive button is pressed, so dismissing the dialog any
            // other way leaves the favourite untouched.
            confirmationDialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removal reuses the toggle, and the deleted listener is notified only after
                    // the toggle call returns.
                    favouriteActionProcessor.startToggleFavourite(album);
                    if (favouriteDeletedListener != null) {
                        favouriteDeletedListener.onFavouriteDeleted(album);
                    }
                }
            });

            // A null tag is passed, so the dialog is not registered for later lookup by tag in the
            // fragment manager.
            confirmationDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

}
