/*
 * Renders the rows of a local track's context menu. The ALBUM row's icon is filled with that
 * album's art. The album is looked up by key and title on a background task, and the images are
 * set on the row icon once the task finishes.
 */
package com.galravex.nemo.widget.contextmenu.filesystem;

import android.content.Context;
import android.os.AsyncTask;

import com.galravex.flow.client.core.Image;
import com.galravex.nemo.activities.local.FsAbstractBrowserFragment;
import com.galravex.nemo.datamodel.localcontent.FSAlbum;
import com.galravex.nemo.datamodel.localcontent.FSImage;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuAdapter;
import com.galravex.nemo.widget.contextmenu.ContextAction;

import java.util.ArrayList;
import java.util.List;

public class FSTrackContextMenuAdapter extends BaseContextMenuAdapter<FSTrack> {

	public FSTrackContextMenuAdapter(Context context, FSTrack fsTrack, ContextAction[] contextActions) {
		super(context, fsTrack, contextActions);
	}

	@Override
	protected void adjustContextActionView(final BaseContextMenuAdapter<FSTrack>.RowHolder viewHolder, ContextAction contextAction) {
		// Only the ALBUM row starts a background lookup. Each time that row's view is adjusted, a
		// new task is started.
		if (contextAction == FSTrackContextAction.ALBUM) {
			// Album art is looked up off the UI thread
			new AsyncTask<Void, Void, List<FSImage>>() {
				@Override
				protected List<FSImage> doInBackground(Void... params) {
					// The subject is read from the background thread here.
					FSAlbum album = FsAbstractBrowserFragment.getFSAlbum(
							getSubject().getAlbumKey(), getSubject().getAlbumTitle());
					// A missing album gives null, and onPostExecute then leaves the icon
					// untouched.
					return album != null ? album.getImages() : null;
				}

				@Override
				protected void onPostExecute(List<FSImage> images) {
					if (images != null) {
						// The list is copied into a List<Image> because a List<FSImage> cannot be
						// passed where a List<Image> is expected. This compiles only because
						// FSImage is a subtype of Image.
						viewHolder.icon.setImageSizeVariants(new ArrayList<Image>(images));
					}
				}
			}.execute();
		}
	};
}
