/*
 * Handles a chosen context action for a Favourite: share, edit labels, or delete after a
 * confirmation dialog. Deletion runs through the favourite action processor's toggle. Once the
 * toggle has started, an optional listener is told that the favourite was deleted. Labels go
 * through the label helper, which reports back through the stored labels-set listener.
 */
package com.galravex.nemo.widget.contextmenu.contentitem;

import android.content.DialogInterface;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.content.Favourite;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.util.label.FavouriteLabelHelper;
import com.galravex.nemo.util.label.LabelHelper;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;
import com.galravex.nemo.widget.contextmenu.OnFavouriteDeletedListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener;
import com.galravex.nemo.widget.customalertdialogs.AlertDialogWithButtonsClickListener_;
import com.calnevia.purelounge.R;

public class OnFavouriteContextActionListener implements OnContextActionListener<Favourite> {
	private final SherlockFragmentActivity activity;

	private final FavouriteActionProcessor favouriteActionProcessor;

	private FavouriteLabelHelper labelHelper;
	private final LabelHelper.OnLabelsSetListener onLabelsSetListener;
	private final OnFavouriteDeletedListener<Favourite> deletedListener;

	public OnFavouriteContextActionListener(SherlockFragmentActivity context,
			FavouriteActionProcessor restFavouriteWidgetHelper,
			FavouriteLabelHelper labelHelper,
			LabelHelper.OnLabelsSetListener onLabelsSetListener,
			OnFavouriteDeletedListener<Favourite> deletedListener)
	{
		this.activity = context;
		this.favouriteActionProcessor = restFavouriteWidgetHelper;
		this.labelHelper = labelHelper;
		this.onLabelsSetListener = onLabelsSetListener;
        this.deletedListener = deletedListener;
	}

	@Override
	public void onContextActionSelected(ContextAction contextAction, final Favourite fav) {
		// Actions are compared by reference, so only the shared ContextAction constants match. Any
		// other action falls through every branch and does nothing.
		if (contextAction == ContextAction.SHARE) {
			ShareHelper_.getInstance_(activity).shareContentItem(activity, fav);
		} else if (contextAction == ContextAction.LABEL) {
			labelHelper.editLabels(activity, fav, onLabelsSetListener);
		} else if(contextAction == ContextAction.DELETE){
			// A quantity of 1 picks the singular form of the plural resource, because this path
			// always deletes exactly one favourite.
			String msg = activity.getResources().getQuantityString(R.plurals.delete_favourites, 1);
			AlertDialogWithButtonsClickListener confirmationDialog =
					AlertDialogWithButtonsClickListener_.builder().message(msg).build();
			// Nothing changes until the user confirms. Dismissing the dialog any other way skips
			// both the toggle and the notification.
			confirmationDialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletion is done by toggling, which relies on the subject currently being a
					// favourite. The toggle is started here, and the listener below is called
					// right after this call returns.
					favouriteActionProcessor.startToggleFavourite(fav);
					// The deleted listener is optional. When it is null, the toggle still runs,
					// but no one is notified.
					if(deletedListener != null){
					    deletedListener.onFavouriteDeleted(fav);
					}
				}
			});
			// The dialog is shown through the activity's support fragment manager with no tag.
			confirmationDialog.show(activity.getSupportFragmentManager(), null);

		}
	}
}
