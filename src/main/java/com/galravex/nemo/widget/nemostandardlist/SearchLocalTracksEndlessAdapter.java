/*
 * Search results of local Track items shown through BaseEndlessAdapter by wrapping a
 * LocalContentTracksListAdapter and a pageable loader; only the constructor is added.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.content.Context;

import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.widget.tracklist.LocalContentTracksListAdapter;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

public class SearchLocalTracksEndlessAdapter extends BaseEndlessAdapter<Track> {

	
	/**
	 * Hands the base class the wdgt_show_progress layout and a fixed true flag.
	 */
	public SearchLocalTracksEndlessAdapter(Context context, LocalContentTracksListAdapter adapter, PageableDataLoader<Track> loader) {
		super(context, adapter, R.layout.wdgt_show_progress, true, loader);
	}
}
