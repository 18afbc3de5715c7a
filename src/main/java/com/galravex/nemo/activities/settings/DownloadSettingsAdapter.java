/*
 * Lists the download setting options and shows a check on the option whose value matches the
 * stored Wi-Fi-only download preference.
 */
package com.galravex.nemo.activities.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavia.android.widget.list.MinItemsListAdapter;
import com.calnevia.purelounge.R;

public class DownloadSettingsAdapter extends MinItemsListAdapter<SettingsActivity.MyDownloadsSetting, DownloadSettingsAdapter.RowHolder> {

  private final SharedPreferences prefs;

  public DownloadSettingsAdapter(Context context) {
    super(context, R.layout.wdgt_downloadsetting_list_item, 2);
    
    // Reads from the app's private preferences file; this adapter only reads it.
    prefs = context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
  }

  @Override
  protected RowHolder createViewHolder(View rowView) {
    RowHolder rowHolder = new RowHolder();
    rowHolder.stateImg = (ImageView) rowView.findViewById(R.id.listItemCheck);
    rowHolder.titleText = (TextView) rowView.findViewById(R.id.listItemTitle);
    return rowHolder;
  }

  @Override
  protected void fillViewHolder(RowHolder viewHolder, SettingsActivity.MyDownloadsSetting rowItem, View rowView, int position) {
      viewHolder.titleText.setText(rowItem.textId);
      // The check shows when the stored flag equals this row's settingValue. With no stored value
      // the default true applies, so a row whose settingValue is true is checked and a row whose
      // settingValue is false has its check hidden.
      viewHolder.stateImg.setVisibility((prefs.getBoolean("com.galravex.nemo.cacheWifiOnly", true) == rowItem.settingValue) ? View.VISIBLE : View.GONE);
    
  }
  
  static class RowHolder {
    protected ImageView stateImg;
    protected TextView titleText;
  }
}
