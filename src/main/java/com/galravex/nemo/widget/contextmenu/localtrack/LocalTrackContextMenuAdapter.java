/*
 * Builds the context menu rows for a local track by passing the track and its action array to the
 * base adapter. The only row it changes is the album action's, whose row holder is refreshed on a
 * background thread through an AsyncTask. Every other row is left as the base adapter draws it.
 */
package com.galravex.nemo.widget.contextmenu.localtrack;

import android.content.Context;
import android.os.AsyncTask;

import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuAdapter;
import com.galravex.nemo.widget.contextmenu.ContextAction;

public class LocalTrackContextMenuAdapter extends BaseContextMenuAdapter<Track> {

    public LocalTrackContextMenuAdapter(Context context, Track item, ContextAction[] contextActions) {
        super(context, item, contextActions);
    }

    @Override
    protected void adjustContextActionView(RowHolder viewHolder, ContextAction contextAction) {
        if (contextAction == LocalTrackContextAction.ALBUM) {
            new AsyncTask<Void, Integer, Void>() {
                
                private RowHolder viewHolder = null;

                // The row holder is set through this helper, which returns the task itself, so it
                // can be stored and the task started in one chained expression.
                private AsyncTask<Void, Integer, Void> initVars(RowHolder viewHolder) {                    
                    this.viewHolder = viewHolder;
                    return this;
                }
                
                @Override
                protected Void doInBackground(Void... params) {
                    // The refresh runs in doInBackground, off the UI thread, and the task does no
                    // further work once it finishes.
                    viewHolder.refresh();
                    return null;
                }

            }.initVars(viewHolder).execute();
        }
    }

}
