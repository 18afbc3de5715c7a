/*
 * List adapter that shows each Track in a two-line row: the title, the formatted duration, and
 * "artist • album". The order-number view in the row layout is hidden. If a
 * TrackContextMenuHandler is supplied, each bound row's menu button is attached to the track it
 * shows. The row and the duration view also get spoken descriptions built from string resources.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.melsavia.util.FormatTimeUtil;
import com.calnevia.purelounge.R;

public class PurchasedContentListAdapter extends
		BaseLoadingListAdapter<Track, PurchasedContentListAdapter.RowHolder> {

	final Context context;
	private TrackContextMenuHandler trackContextMenuHandler = null;
	
	public PurchasedContentListAdapter(Context context, TrackContextMenuHandler trackContextMenuHandler) {
		super(context, R.layout.wdgt_tracks_double_line_list_item , 0);
		this.context = context;
		
		this.trackContextMenuHandler = trackContextMenuHandler;
	}
	
	public PurchasedContentListAdapter(Context context) {
		this(context, null);
	}
	

	@Override
	protected RowHolder createViewHolder(View row) {
		RowHolder holder = new RowHolder();
		View orderNoTextView = row.findViewById(R.id.orderNoTextView);
		// Hidden once when the holder is created, so it stays hidden each time the row is reused.
		orderNoTextView.setVisibility(View.GONE);
		holder.trackTitleTextView = (TextView) row.findViewById(R.id.trackTitleTextView);		
		holder.trackDurationTextView = (TextView) row.findViewById(R.id.trackDurationTextView);		
		holder.trackArtistAndAlbumTextView = (TextView) row.findViewById(R.id.trackAlbumAndArtistTextView);
		holder.contextMenuButton = (Button) row.findViewById(R.id.contextMenuButton);
		return holder;
	}

	@Override
	protected void fillViewHolder(RowHolder holder, Track track, View row, int position) {
		String title = null;
		String duration = null;
		String artistAndAlbum = null;
		// A null track leaves all three values null, which clears the text views of a recycled
		// row.
		if (track != null) {
			title = track.getName();
			duration = FormatTimeUtil.formatTime(track.getDuration());
			// Builds e.g. "Artist • Album". getArtist() and getAlbum() are used without null
			// checks, so both must be non-null.
			artistAndAlbum = String.format("%s \u2022 %s", track.getArtist().getName(), track.getAlbum().getName());
		}
		holder.trackTitleTextView.setText(title);
		holder.trackDurationTextView.setText(duration);
		holder.trackDurationTextView.setContentDescription(getContext().getString(R.string.total_track_time) + " " + duration);
		holder.trackArtistAndAlbumTextView.setText(artistAndAlbum);
		// Re-attached on every bind so the menu targets the track the row shows now.
		if (trackContextMenuHandler != null) {
			trackContextMenuHandler.attachContextMenu(holder.contextMenuButton, track);
		}
		
		// Gives e.g. "<track text>: Song Title" as the row's spoken text.
		String rowInfoPart = String.format(": %s", title);
		String p = context.getString(R.string.track) + rowInfoPart;
		row.setContentDescription(p);
	}
	

	static class RowHolder {
		protected TextView trackTitleTextView;
		protected TextView trackDurationTextView;
		protected TextView trackArtistAndAlbumTextView;
		protected Button contextMenuButton;
	}
	
}
