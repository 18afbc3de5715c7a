/*
 * Wraps a media-server track list adapter in the endless-list base, which receives the page
 * loader, the page size and a progress row layout to show while more items load.
 */
package com.galravex.nemo.widget.tracklist;

import android.content.Context;

import com.galravex.nemo.widget.nemostandardlist.BaseEndlessAdapter;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.service.cd.CDAudioItem;

public class MediaServerTracksEndlessListAdapter extends BaseEndlessAdapter<CDAudioItem> {

    public MediaServerTracksEndlessListAdapter(Context context,
            MediaServerTracksListAdapter tracksAdapter,
            PageableDataLoader<CDAudioItem> dataLoader, Integer itemsPerPage) {

        super(context, tracksAdapter, R.layout.wdgt_show_progress, true,
                dataLoader, itemsPerPage);
    }
}
