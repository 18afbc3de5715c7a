/*
 * Adapter that renders ContextAction rows for one subject, each with a localized name and an icon
 * tinted per state. For each row, fillViewHolder sets the text and builds a StateListDrawable from
 * the action's icon. It then clears the selection, calls the adjustContextActionView hook for
 * subclasses and sets an accessibility description. The subject is kept only for subclasses
 * through getSubject.
 */
package com.galravex.nemo.widget.contextmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.calnevia.purelounge.R;

public class BaseContextMenuAdapter<T> extends ArrayAdapter<ContextAction> {

	final Context context;
	LayoutInflater inflater;
	private T subject;

	public BaseContextMenuAdapter(final Context context,
	                              final T subject,
	                              final ContextAction[] actions)
	{
		super(context, R.layout.wdgt_actionbar_spinner_item, actions);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.subject = subject;
	}

	protected T getSubject() {
		return subject;
	}

	/**
	 * New rows inflate wdgt_context_menu_dropdown_item, and recycled ones reuse the holder from
	 * their tag. Only a row's first use pays for the findViewById calls.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wdgt_context_menu_dropdown_item, parent, false);
			viewHolder = createViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RowHolder) convertView.getTag();
		}
		fillViewHolder(viewHolder, getItem(position), convertView, position);
		return convertView;
	}

	/**
	 * An inner class, so subclasses can build and use it through createViewHolder and
	 * adjustContextActionView.
	 */
	protected class RowHolder {
		public TextView title;
		public SizeSelectingLoadingImageView icon;

		/**
		 * Redraws the row's views; may be called from any thread.
		 */
		public void refresh() {
			title.postInvalidate();
			icon.postInvalidate();
		}
	}

	protected RowHolder createViewHolder(View view) {
		RowHolder rowHolder = new RowHolder();
		rowHolder.title = (TextView) view.findViewById(R.id.titleTextView);
		rowHolder.icon = (SizeSelectingLoadingImageView) view.findViewById(R.id.icon);
		return rowHolder;
	}

	protected void fillViewHolder(final RowHolder viewHolder,
	                              final ContextAction contextAction,
	                              final View rowView,
	                              final int position)
	{
		// The name id must be a valid string resource, because getString throws for an unknown id.
		viewHolder.title.setText(context.getString(contextAction.getNameResourceId()));
		// An icon id of 0 means no icon, and the view's current drawable is cleared.
		if (contextAction.getIconResourceId() != 0) {
			viewHolder.icon.setImageDrawable(createIconStateList(contextAction.getIconResourceId()));
		} else {
			viewHolder.icon.setImageDrawable(null);
		}
		// Resets the selection so a recycled row starts in the default white state.
		// adjustContextActionView runs afterwards and can set it again.
		viewHolder.icon.setSelected(false);
		adjustContextActionView(viewHolder, contextAction);

		// Content description for accessibility
		String prefix = context.getString(R.string.menu);
		// The description is the menu string, a colon and space, then the action name. For
		// example, "Menu" and "Share" give "Menu: Share".
		if (prefix != null) {
			String suffix = String.format(": %s", context.getString(contextAction.getNameResourceId()));
			rowView.setContentDescription(prefix + suffix);
		}
	}

	/**
	 * Decodes the icon once and derives three tinted copies: pressed, selected, then a wildcard
	 * default. StateListDrawable uses the first matching entry, so the wildcard must come last,
	 * and an icon both pressed and selected shows the pressed colour.
	 */
	private StateListDrawable createIconStateList(int drawableId) {
		Bitmap bmp = BitmapFactoryInstrumentation.decodeResource(context.getResources(), drawableId);

		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_pressed},
				createFilteredDrawable(bmp, R.color.blue_selected));
		states.addState(new int[] {android.R.attr.state_selected},
				createFilteredDrawable(bmp, R.color.blue_checked));
		states.addState(StateSet.WILD_CARD,	createFilteredDrawable(bmp, R.color.white));
		return states;
	}

	/**
	 * The source is drawn onto a new bitmap of the same size and left unchanged, so all three
	 * state copies can share one decoded bitmap.
	 */
	private Drawable createFilteredDrawable(Bitmap src, int colorId) {
		// create an empty bitmap of the same size as src
		Bitmap clonedBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		// create a canvas and draw the decoded bitmap in it
		Canvas c = new Canvas(clonedBitmap);

		Paint p = new Paint();
		// SRC_ATOP keeps the icon's alpha and replaces its colour. Opaque pixels take the resource
		// colour and transparent ones stay transparent, so the icon shape is kept.
		p.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.SRC_ATOP));
		c.drawBitmap(src, 0, 0, p);

		Drawable drawable = new BitmapDrawable(context.getResources(), clonedBitmap);
		return drawable;
	}

	/**
	 * To be overridden in subclass if it needs to adjust somehow the
	 * presentation of a specific context action.
	 */
	protected void adjustContextActionView(final RowHolder viewHolder, final ContextAction contextAction) {

	}
}
