/*
 * Adds no behaviour of its own: it hands a HistoryListAdapter, the wdgt_show_progress layout and a
 * PageableDataLoader of history items to BaseEndlessAdapter.
 */
package com.galravex.nemo.widget;

import android.content.Context;

import com.galravex.nemo.datamodel.me.history.HistoryRecentItem;
import com.galravex.nemo.widget.nemostandardlist.BaseEndlessAdapter;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

public class HistoryEndlessListAdapter extends BaseEndlessAdapter<HistoryRecentItem> {

  public HistoryEndlessListAdapter(Context context, HistoryListAdapter wrappedAdapter, PageableDataLoader<HistoryRecentItem> dataLoader) {
    super(context,wrappedAdapter,R.layout.wdgt_show_progress,true, dataLoader);
  }
}
