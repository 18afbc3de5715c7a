/*
 * Binds HistoryRecentItem rows to the wdgt_history_list_item layout: an image, a name, an optional
 * description and an optional last played time, plus a content description built from the item's
 * type and name. createViewHolder looks up a row's views once, and fillViewHolder refills them for
 * each item shown in that row.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.galravex.nemo.datamodel.me.history.HistoryRecentItem;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.calnevia.purelounge.R;

import java.util.Date;

public class HistoryListAdapter extends BaseLoadingListAdapter<HistoryRecentItem, HistoryListAdapter.RowHolder> {

	public HistoryListAdapter(Context context) {
		super(context,R.layout.wdgt_history_list_item,0);
	}

	static class RowHolder {
		protected SizeSelectingLoadingImageView historyImageView;
		protected TextView historyNameTextView;
		protected TextView historyDescriptionTextView;
		protected TextView historyLastPlayedDateTextView;
	}

	/**
	 * Views are found by id once per row and reused on every later fill of that row.
	 */
	@Override
	protected RowHolder createViewHolder(View row) {
		RowHolder rowHolder = new RowHolder();
		rowHolder.historyImageView = (SizeSelectingLoadingImageView) row
				.findViewById(R.id.historyItemImage);
		rowHolder.historyNameTextView = (TextView) row
				.findViewById(R.id.historyItemName);
		rowHolder.historyDescriptionTextView = (TextView) row
				.findViewById(R.id.historyItemDesc);
    rowHolder.historyLastPlayedDateTextView = (TextView) row
        .findViewById(R.id.historyItemLastPlayedDateTextView);
		return rowHolder;
	}

	@Override
	protected void fillViewHolder(RowHolder rowHolder, HistoryRecentItem data, View row, int position) {
		// A null item leaves the row's views and content description as they were.
		if (data != null) {

			rowHolder.historyImageView.setImageSizeVariants(data.getImages());
			rowHolder.historyNameTextView.setText(data.getName());

			String description = data.getDescription();
			// Missing text is hidden with GONE rather than left blank, so it takes no space; the
			// date below follows the same rule.
			if (description != null) {
				rowHolder.historyDescriptionTextView.setText(description);
				rowHolder.historyDescriptionTextView.setVisibility(View.VISIBLE);
			} else {
				rowHolder.historyDescriptionTextView.setText(null);
				rowHolder.historyDescriptionTextView.setVisibility(View.GONE);
			}

      Date lastPlayedDate = data.getLastPlayedDate();
      if (lastPlayedDate != null) {
        // The time is shown relative to now in abbreviated form, with a resolution down to
        // seconds, so an item played three minutes ago reads in minutes.
        CharSequence relativeLastPlayedDateTimeSpanString = DateUtils.getRelativeTimeSpanString(lastPlayedDate.getTime(),
            System.currentTimeMillis(),
            DateUtils.SECOND_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE);

        rowHolder.historyLastPlayedDateTextView.setText(relativeLastPlayedDateTimeSpanString);
        rowHolder.historyLastPlayedDateTextView.setVisibility(View.VISIBLE);
      } else {
        rowHolder.historyLastPlayedDateTextView.setText(null);
        rowHolder.historyLastPlayedDateTextView.setVisibility(View.GONE);
      }
		}

    if (data == null) {
      return;
    }

    String contentDescriptionPrefix = null;
    // Podcasts and listen-again items share the show label. A type with no case here leaves the
    // prefix null, and the row's content description is then not set.
    switch (data.getHistoryItemType()) {
      case TRACKS:
        contentDescriptionPrefix = getContext().getString(R.string.track);
        break;
      case LIVERADIOS:
        contentDescriptionPrefix = getContext().getString(R.string.tab_title_live_radio);
        break;
      case PODCASTS:
        contentDescriptionPrefix = getContext().getString(R.string.show);
        break;
      case PURESOUNDS:
        contentDescriptionPrefix = getContext().getString(R.string.pure_sound);
        break;
      case LISTENAGAINS:
        contentDescriptionPrefix = getContext().getString(R.string.show);
        break;
    }

    if (contentDescriptionPrefix != null) {
      row.setContentDescription(String.format("%s: %s", contentDescriptionPrefix, data.getName()));
    }
	}
}
