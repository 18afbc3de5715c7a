/*
 * Array adapter over AppArea entries. The collapsed view and the drop-down rows use different
 * layouts but share one holder class and one fill routine. That routine writes each area's
 * toString text and its icon. Views are recycled through a RowHolder kept as the view's tag.
 */
package com.galravex.nemo.widget.actionbars;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevia.purelounge.R;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<AppArea> {

	final Context context;
	LayoutInflater inflater;

	public MenuListAdapter(final Context context, final List<AppArea> appAreas) {
		super(context, R.layout.wdgt_actionbar_spinner_item, appAreas);
		this.context = context;
		setDropDownViewResource(R.layout.wdgt_actionbar_spinner_dropdown_item);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * New views use the dropdown_item2 layout, while a recycled view reuses the holder from its
	 * tag. Both layouts must therefore contain the titleTextView and icon ids.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wdgt_actionbar_spinner_dropdown_item2, parent, false);
			viewHolder = createViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RowHolder) convertView.getTag();
		}
		fillViewHolder(viewHolder, getItem(position), convertView, position);
		return convertView;
	}

	/**
	 * Uses the same recycling as getView but with the drop-down layout. Every row this adapter
	 * creates carries a RowHolder tag, so the cast holds for views it handed out.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		RowHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wdgt_actionbar_spinner_dropdown_item, parent, false);
			viewHolder = createViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RowHolder) convertView.getTag();
		}
		fillViewHolder(viewHolder, getItem(position), convertView, position);
		return convertView;
	}

	/**
	 * Caches the two child lookups, so findViewById runs only when a row is first inflated.
	 */
	static class RowHolder {
		protected TextView title;
		protected ImageView icon;
	}

	protected RowHolder createViewHolder(View view) {
		RowHolder rowHolder = new RowHolder();
		rowHolder.title = (TextView) view.findViewById(R.id.titleTextView);
		rowHolder.icon = (ImageView) view.findViewById(R.id.icon);
		return rowHolder;
	}

	/**
	 * Overwrites both title and icon on every call, so a recycled row never keeps the previous
	 * area's text or icon.
	 */
	protected void fillViewHolder(final RowHolder viewHolder,
			                      final AppArea appArea,
	                              final View rowView,
	                              final int position)
	{
		viewHolder.title.setText(appArea.toString());
		viewHolder.icon.setImageResource(appArea.getIconResourceId());
	}
}
