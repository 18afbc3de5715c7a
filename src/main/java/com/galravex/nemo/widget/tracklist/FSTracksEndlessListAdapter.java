/*
 * Endless paged wrapper around an FSTracksListAdapter. It passes the base class the row adapter,
 * the wdgt_show_progress layout, a true flag, the pageable loader and the rows-per-page count.
 */
package com.galravex.nemo.widget.tracklist;

import android.content.Context;

import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.widget.nemostandardlist.BaseEndlessAdapter;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

/**
 * @see com.galravex.nemo.widget.nemostandardlist.BaseEndlessAdapter
 */
public class FSTracksEndlessListAdapter extends BaseEndlessAdapter<FSTrack> {

    public FSTracksEndlessListAdapter(Context context, FSTracksListAdapter tracksListAdapter,
                                      PageableDataLoader<FSTrack> endlessLoader, Integer noOfRowsPerPage) {
        super(context, tracksListAdapter, R.layout.wdgt_show_progress, true, endlessLoader, noOfRowsPerPage);
    }
}
