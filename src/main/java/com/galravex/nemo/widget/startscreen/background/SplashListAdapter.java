/*
 * Feeds the autoscrolling list with a practically endless run of rows. Each row is a
 * MultiImageView whose tile size comes from the splash_face_1 bitmap and whose images are a
 * freshly shuffled list. The bitmap is decoded once in the constructor and used only for its width
 * and height.
 */
package com.galravex.nemo.widget.startscreen.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.calnevia.purelounge.R;

public class SplashListAdapter extends BaseAdapter implements ListAdapter {

	private final Context context;
	private final Bitmap bitmapPattern;

	public SplashListAdapter(Context context) {
		this.context = context;
		bitmapPattern = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.splash_face_1);
	}

	@Override
	public int getCount() {
		// The maximum count keeps the autoscrolling list from ever reaching an end. It also means
		// startAnimation's non-empty check always passes with this adapter.
		return Integer.MAX_VALUE;
	}

	@Override
	public Integer getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every recycled view came from this adapter. Every bind, new or
		// recycled, gets a new shuffle, so a row's faces change when it is rebound.
		MultiImageView multiImageView = (MultiImageView) convertView;
		if (multiImageView == null) {
			multiImageView = new MultiImageView(context, bitmapPattern.getWidth(), bitmapPattern.getHeight());
			multiImageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					bitmapPattern.getHeight()));

		}
		multiImageView.setImageResources(SplashMultiImageResources.getImagesList());

		return multiImageView;
	}
}
