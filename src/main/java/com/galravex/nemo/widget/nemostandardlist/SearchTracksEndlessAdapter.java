/*
 * Track search results shown through BaseEndlessAdapter by wrapping a TracksListAdapter and a
 * pageable loader; only the constructor is added.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.content.Context;

import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.widget.tracklist.TracksListAdapter;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

public class SearchTracksEndlessAdapter extends BaseEndlessAdapter<Track> {

	
	/**
	 * Hands the base class the wdgt_show_progress layout and a fixed true flag.
	 */
	public SearchTracksEndlessAdapter(Context context, TracksListAdapter adapter, PageableDataLoader<Track> loader) {
		super(context, adapter, R.layout.wdgt_show_progress, true, loader);
	}
}
