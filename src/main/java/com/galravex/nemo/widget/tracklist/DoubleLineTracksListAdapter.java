/*
 * Builds two-line track rows. A TrackDataMapper turns each item into TrackRowData (title,
 * album-and-artist line, duration). fillViewHolder then uses the Configuration flags to show or
 * hide the order number, the second line and the context-menu button. Configuration is a chained
 * builder, and a null one passed to the constructor becomes a default with every option off.
 * Highlighting of the playing track comes first, from the base class.
 */
package com.galravex.nemo.widget.tracklist;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.melsavia.util.FormatTimeUtil;
import com.calnevia.purelounge.R;

public class DoubleLineTracksListAdapter<T> extends BaseTracksListAdapterWithHighlight<T, DoubleLineTracksListAdapter.RowHolder> {
    public static interface TrackDataMapper<T> {
        void fillTrackRowData(TrackRowData trackRowData, T track);
    }

    public static class TrackRowData {
        public String title;
        public String albumAndArtist;
        /**
         * -1 marks an unknown duration: no duration text is built and the view gets null text.
         */
        public long durationMs = -1;
    }

    public static class Configuration<S> {
        boolean showOrderNumbers = false;
        boolean showAlbumAndArtist = false;
        BaseContextMenuHandler<S> contextMenuHandler;

        /**
         * Starts with order numbers and the album-and-artist line off and no menu handler.
         */
        public static <P> Configuration getNew() {
            return new Configuration<P>();
        }

        public Configuration<S> setShowOrderNumbers() {
            showOrderNumbers = true;
            return this;
        }

        public Configuration<S> setShowAlbumAndArtist() {
            showAlbumAndArtist = true;
            return this;
        }

        public Configuration<S> showContextMenu(BaseContextMenuHandler<S> contextMenuHandler) {
            this.contextMenuHandler = contextMenuHandler;
            return this;
        }
    }

    final TrackDataMapper<T> trackDataMapper;
    final Configuration<T> configuration;

    public DoubleLineTracksListAdapter(BaseNemoActivity activity, Configuration<T> configuration, TrackDataMapper<T> trackDataMapper) {
        this(activity, configuration, trackDataMapper, 0);
    }

    public DoubleLineTracksListAdapter(BaseNemoActivity activity, Configuration<T> configuration, TrackDataMapper<T> trackDataMapper, int minItems) {
        super(activity, R.layout.wdgt_tracks_double_line_list_item, minItems);
        this.context = activity;
        // A null configuration is replaced so later flag reads never see null.
        this.configuration = configuration!=null?configuration:Configuration.<T>getNew();
        this.trackDataMapper = trackDataMapper;
    }

    @Override
    protected RowHolder createViewHolder(View rowView) {
        RowHolder rowHolder = new RowHolder();

        rowHolder.trackOrderNoTextView = (TextView) rowView.findViewById(R.id.orderNoTextView);
        rowHolder.trackTitleTextView = (TextView) rowView.findViewById(R.id.trackTitleTextView);
        rowHolder.trackDurationTextView = (TextView) rowView.findViewById(R.id.trackDurationTextView);
        rowHolder.trackAlbumAndArtistTextView = (TextView) rowView.findViewById(R.id.trackAlbumAndArtistTextView);
        // May be null if the row layout has no such button; fillViewHolder checks for that.
        rowHolder.contextMenuButton = (Button) rowView.findViewById(R.id.contextMenuButton);

        return rowHolder;
    }

    @Override
    protected void fillViewHolder(RowHolder viewHolder, T track, View rowView, int position) {
        super.fillViewHolder(viewHolder, track, rowView, position);

        TrackRowData trackRowData;
        // A null item gets an empty TrackRowData (null title, durationMs -1), so the row's texts
        // are cleared instead of keeping a recycled row's values.
        if(track != null)
            trackRowData = getTrackRowData(track);
        else
            trackRowData = new TrackRowData();

        // Numbers from one: position 0 gives "1.".
        String trackOrderNo = String.format("%d.", position+1);

        String trackDurationText = null;
        if(trackRowData.durationMs >= 0) {
            // Integer division turns milliseconds into whole seconds, e.g. 215500 ms becomes 215 s
            // before formatting.
            trackDurationText = FormatTimeUtil.formatTime(trackRowData.durationMs / 1000);
        }

        if(configuration.showOrderNumbers) {
            viewHolder.trackOrderNoTextView.setVisibility(View.VISIBLE);
            viewHolder.trackOrderNoTextView.setText(trackOrderNo);
            // Minimum width in ems equals the number of digits in the item count, e.g. 120 items
            // give 3 ems, so numbers line up.
            viewHolder.trackOrderNoTextView.setMinEms(String.valueOf(getCount()).length());
        }
        else {
            viewHolder.trackOrderNoTextView.setVisibility(View.GONE);
        }

        if(configuration.showAlbumAndArtist) {
            viewHolder.trackAlbumAndArtistTextView.setVisibility(View.VISIBLE);
            viewHolder.trackAlbumAndArtistTextView.setText(trackRowData.albumAndArtist);
            // With the second line shown the title keeps to one line; without it, the title may
            // wrap to two lines.
            viewHolder.trackTitleTextView.setSingleLine(true);
        }
        else {
            viewHolder.trackAlbumAndArtistTextView.setVisibility(View.GONE);
            viewHolder.trackTitleTextView.setSingleLine(false);
            viewHolder.trackTitleTextView.setMaxLines(2);
        }

        viewHolder.trackTitleTextView.setText(trackRowData.title);
        viewHolder.trackDurationTextView.setText(trackDurationText);

        if(viewHolder.contextMenuButton != null) {
            if(configuration.contextMenuHandler != null) {
                viewHolder.contextMenuButton.setVisibility(View.VISIBLE);
                // Attached on every bind because row views are reused for other items.
                configuration.contextMenuHandler.attachContextMenu(viewHolder.contextMenuButton, track);
            }
            else {
                viewHolder.contextMenuButton.setVisibility(View.GONE);
            }
        }

        // String.format renders a null title as "null".
        rowView.setContentDescription(context.getString(R.string.track) +
                String.format(": %s", trackRowData.title));
    }

    /**
     * Returns a fresh object per call, so no values carry over between rows.
     */
    protected TrackRowData getTrackRowData(T object) {
        TrackRowData result = new TrackRowData();

        trackDataMapper.fillTrackRowData(result, object);

        return result;
    }

    /**
     * Caches the row's child views so each bind skips repeated findViewById lookups.
     */
    static class RowHolder {
        protected TextView trackOrderNoTextView;
        protected TextView trackDurationTextView;
        protected TextView trackTitleTextView;
        protected TextView trackAlbumAndArtistTextView;
        protected Button contextMenuButton;
    }
}
