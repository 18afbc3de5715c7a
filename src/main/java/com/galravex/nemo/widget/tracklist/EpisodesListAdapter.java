/*
 * Binds episode rows: order number, name, duration and a context-menu button. It passes 1 as the
 * minimum item count to the base adapter, and gets the now-playing highlight from the base class's
 * fillViewHolder.
 */
package com.galravex.nemo.widget.tracklist;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galravex.flow.client.content.Episode;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.widget.contextmenu.episode.EpisodeContextMenuHandler;
import com.melsavia.util.FormatTimeUtil;
import com.calnevia.purelounge.R;

public class EpisodesListAdapter extends BaseTracksListAdapterWithHighlight<Episode, EpisodesListAdapter.RowHolder> {

    /**
     * Used only to build the content description string.
     */
    final Context context;
    private final EpisodeContextMenuHandler episodeContextMenuHandler;

    public EpisodesListAdapter(BaseNemoActivity activity, EpisodeContextMenuHandler episodeContextMenuHandler) {
        super(activity, R.layout.wdgt_episodes_list_item, 1);

        this.context = activity;
        this.episodeContextMenuHandler = episodeContextMenuHandler;
    }
	
	@Override
	protected RowHolder createViewHolder(View rowView) {
		RowHolder rowHolder = new RowHolder();
		
		rowHolder.episodeOrderNoTextView = (TextView) rowView.findViewById(R.id.orderNoTextView);
		rowHolder.episodeTitleTextView = (TextView) rowView.findViewById(R.id.trackTitleTextView);
        rowHolder.episodeDurationTextView = (TextView) rowView.findViewById(R.id.trackDurationTextView);

        rowHolder.contextMenuButton = (Button) rowView.findViewById(R.id.contextMenuButton);

		
		return rowHolder;
	}

	@Override
	protected void fillViewHolder(RowHolder viewHolder, Episode episode, View rowView, int position) {
        super.fillViewHolder(viewHolder, episode, rowView, position);

        String episodeOrderNo = null;
        String episodeTitle = null;
        String episodeDurationText = null;
		
		// A null episode leaves all three texts null, which clears reused rows, and the content
		// description ends in "null".
		if(episode != null) {
            episodeOrderNo = String.format("%d.", position+1);
            episodeTitle = episode.getName();
            // The episode duration is passed to formatTime as is, with no millisecond-to-second
            // division as in the two-line adapter.
            episodeDurationText = FormatTimeUtil.formatTime(episode.getDuration());
        }

        viewHolder.episodeOrderNoTextView.setText(episodeOrderNo);
        // Same digit-count width rule as the two-line adapter, e.g. 12 items give 2 ems.
        viewHolder.episodeOrderNoTextView.setMinEms(String.valueOf(getCount()).length());
		viewHolder.episodeTitleTextView.setText(episodeTitle);
        viewHolder.episodeDurationTextView.setText(episodeDurationText);

        // Attached on every bind, even for a null episode. With no handler the button keeps its
        // layout state and gets no menu.
        if (episodeContextMenuHandler != null) {
            episodeContextMenuHandler.attachContextMenu(viewHolder.contextMenuButton, episode);
        }

        rowView.setContentDescription(context.getString(R.string.episodes) +
                String.format(": %s", episodeTitle));
	}
	
	static class RowHolder {
		protected TextView episodeOrderNoTextView;
		protected TextView episodeTitleTextView;
        protected TextView episodeDurationTextView;
        public Button contextMenuButton;
	}
}
