/*
 * Lays out tag views in wrapping rows, left-packed or with each row centred, and builds those tags
 * from a ListAdapter. update() replaces every child with one styled TextView per non-null item,
 * and a tag click goes back to the adapter with that item's position. The adapter's addData
 * rebuilds the view it was registered with. onMeasure stores one line height shared by all rows in
 * mLineHeight, and onLayout uses it to step rows down, so layout depends on the latest measure
 * pass.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsavia.android.widget.list.OnObjectClickListener;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class TagItemsView extends ViewGroup {

	private static final Logger logger = LoggerFactory.getLogger(TagItemsView.class);
	private float density = 1f;

	private static final float LAYOUT_LINES_VERTICAL_SPACE = 10f;
	private static final float LAYOUT_LINES_HORIZONTAL_SPACE = 5f;

	/**
	 * Rounded to the nearest pixel in calibrateParams: at density 1.5, 10 dp gives (int)(15 + 0.5)
	 * = 15 px and 5 dp gives (int)(7.5 + 0.5) = 8 px.
	 */
	private int mVSpaceInPx = 0;
	private int mHSpaceInPx = 0;

	private int tagsWidth;
	/**
	 * Tallest child plus its vertical spacing, taken over all visible children rather than per
	 * row; onLayout moves each new row down by this much.
	 */
	private int mLineHeight;
	public static int LAYOUT_CENTERED = 0;
	public static int LAYOUT_FILLED = 1;
	public int tagsGravity = LAYOUT_FILLED;
	ListAdapter adapter = null;
	private final Context context;

	public TagItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagItemsView);
			// The XML tags_gravity attribute overrides the LAYOUT_FILLED default when set; the
			// TypedArray must not be touched after recycle.
			tagsGravity = a.getInt(R.styleable.TagItemsView_tags_gravity, tagsGravity);
			a.recycle();
		}

		calibrateParams();
	}

	private void calibrateParams() {
		density = context.getResources().getDisplayMetrics().density;
		mVSpaceInPx = (int) (LAYOUT_LINES_VERTICAL_SPACE * density + 0.5f);
		mHSpaceInPx = (int) (LAYOUT_LINES_HORIZONTAL_SPACE * density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);

		final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// This inner height stays the result for EXACTLY, and for AT_MOST when the content is at
		// least this tall.
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		final int count = getChildCount();
		int lineHeight = 0;

		int xpos = getPaddingLeft();
		int ypos = 0;

		int childVerticalSpace = 0;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();
				childVerticalSpace = lp.mVerticalSpacing;

				// A tag may be at most the inner width wide; its height is left free so the
				// tallest tag decides the line height.
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

				final int childw = child.getMeasuredWidth();
				// With tags 30 and 40 px tall and 20 px spacing this ends at 60, and every row,
				// earlier ones included, is spaced that far apart.
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.mVerticalSpacing);

				// Wrap at the same point as onLayout, which places each tag one spacing further right
				// and keeps one spacing clear of the right edge.
				if (xpos + lp.mHorizontalSpacing + childw > width + getPaddingLeft() + getPaddingRight() - lp.mHorizontalSpacing) {
					xpos = getPaddingLeft();
					ypos += lineHeight;
				}

				xpos += childw + lp.mHorizontalSpacing;
			}
		}

		this.mLineHeight = lineHeight;

		// ypos covers the rows before the last, so one more lineHeight gives the content height;
		// AT_MOST keeps whichever of that and the limit is smaller.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = ypos + lineHeight;
		}
		else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			if (ypos + lineHeight < height) {
				height = ypos + lineHeight;
			}
		}

		// Padding is added back and the full spec width is always claimed; the last visible
		// child's vertical spacing is added once below the content.
		setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom() + childVerticalSpace);
		// This is where the last row ends. onLayout finds each row's end the same way to centre it.
		this.tagsWidth = xpos;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.DEFAULT_HORIZONTAL_SPACING, LayoutParams.DEFAULT_VERTICAL_SPACING);
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		// onMeasure and onLayout cast every child's params to this class, so only these count as
		// valid.
		return p instanceof LayoutParams;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		final int width = r - l;
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		// Uses integer halves. For example, width 300 and a row ending at 200 give an offset of 150 -
		// 100 = 50 px, and each row gets the offset for its own end.
		int centeredDistance = width / 2 - rowEnd(0, width) / 2;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final int childw = child.getMeasuredWidth();
				final int childh = child.getMeasuredHeight();
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				// The leading gap and top spacing are added only when child 0 is visible; later
				// rows get the horizontal gap when they wrap.
				if (i == 0) {
					xpos += lp.mHorizontalSpacing;
					ypos += lp.mVerticalSpacing;
				}

				// Both modes wrap at the same point; a centred row is then shifted by its own offset.
				if (tagsGravity == LAYOUT_CENTERED && xpos + childw > width - lp.mHorizontalSpacing) {
					xpos = getPaddingLeft();
					xpos += lp.mHorizontalSpacing;
					ypos += mLineHeight;
					centeredDistance = width / 2 - rowEnd(i, width) / 2;
				}
				else if (tagsGravity == LAYOUT_FILLED && xpos + childw > width - lp.mHorizontalSpacing) {
					xpos = getPaddingLeft();
					xpos += lp.mHorizontalSpacing;
					ypos += mLineHeight;
				}

				// Bottom-aligns shorter tags in the line: with mLineHeight 60, spacing 20 and a 30
				// px tag, diff is 10, so the tag spans ypos+10 to ypos+40, ending level with a 40
				// px tag.
				int diff = 0;
				if (childh < mLineHeight - lp.mVerticalSpacing) {
					diff = mLineHeight - childh - lp.mVerticalSpacing;
				}

				if (tagsGravity == LAYOUT_CENTERED) {
					child.layout(xpos + centeredDistance, ypos + diff, xpos + childw + centeredDistance, ypos + childh + diff);
				}
				else if (tagsGravity == LAYOUT_FILLED) {
					child.layout(xpos, ypos + diff, xpos + childw, ypos + childh + diff);
				}
				xpos += childw + lp.mHorizontalSpacing;
			}
		}
	}

	// Returns where the row starting at child index from ends, counted like tagsWidth.
	private int rowEnd(int from, int width) {
		int x = getPaddingLeft();
		for (int j = from; j < getChildCount(); j++) {
			final View child = getChildAt(j);
			if (child.getVisibility() == GONE) continue;
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A row always takes its first visible tag, even one that is too wide; later tags stop
			// it at the limit onLayout wraps at. With no padding, spacing 10 and tags 80 and 100
			// wide, x goes 90 then 200.
			if (x > getPaddingLeft() && x + lp.mHorizontalSpacing + child.getMeasuredWidth() > width - lp.mHorizontalSpacing) break;
			x += child.getMeasuredWidth() + lp.mHorizontalSpacing;
		}
		return x;
	}

	/**
	 * Needs a non-null adapter; registering first lets later addData calls rebuild this view, and
	 * then the tags are built at once.
	 */
	public void setAdapter(ListAdapter tagItemsViewAdapter) {
		this.adapter = tagItemsViewAdapter;
		tagItemsViewAdapter.registerView(this);
		update();
	}

	private void update() {
		this.removeAllViews();

		if (this.adapter != null) {
			int adapterCount = this.adapter.getNumberOfItems();

			for (int i = 0; i < adapterCount; i++) {
				final Item item = this.adapter.getItemData(i);
				// Null items add no tag but still advance i, so each tag reports its adapter
				// position, not its child index.
				if (item == null) continue;
				final TextView tv = new TextView(this.context);

				tv.setBackgroundResource(R.drawable.tag_box_selector);
				tv.setText(item.title);
				tv.setTextColor(getResources().getColor(R.color.gray_dark));
				tv.setTypeface(null, 1);
				tv.setTextSize(14f);
				tv.setContentDescription(String.format("%s: %s", context.getString(R.string.genre), item.title));

				final int finalI = i;
				tv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						adapter.onItemClick(finalI);
					}
				});

				addView(tv, new LayoutParams(mHSpaceInPx, mVSpaceInPx));
			}

			invalidate();

			// Visibility follows the adapter's count, not the number of tags added, so a list of
			// only null items leaves the view visible and empty.
			if (adapterCount > 0) setVisibility(View.VISIBLE);
			else setVisibility(View.GONE);
		}
	}

	/**
	 * Positions run from 0 to getNumberOfItems() - 1; getItemData may return null to skip a slot,
	 * and onItemClick receives the same position.
	 */
	public interface ListAdapter {

		public void registerView(TagItemsView tagItemsView);

		public int getNumberOfItems();

		public Item getItemData(int positionInList);

		public void onItemClick(int itemPosition);
	}

	public static class ListAdapterImpl<T> implements TagItemsView.ListAdapter {

		List<T> objects;
		TagItemsView tagItemsView = null;
		final DataMapper<T> dataMapper;
		Context context;
		final OnObjectClickListener<T> onObjectClickListener;

		public ListAdapterImpl(Context context, DataMapper<T> dataMapper, OnObjectClickListener<T> onObjectClickListener) {
			this.dataMapper = dataMapper;
			this.context = context;
			this.onObjectClickListener = onObjectClickListener;
		}

		@Override
		public void registerView(TagItemsView tagItemsView) {
			this.tagItemsView = tagItemsView;
		}

		@Override
		public int getNumberOfItems() {
			return objects != null ? objects.size() : 0;
		}

		@Override
		public Item getItemData(int position) {
			// A fresh Item per call; a position past the end, no data yet, or a null element gives
			// null, which update() skips.
			final Item item = new Item();
			final T object;

			if (objects != null && position < objects.size()) object = objects.get(position);
			else object = null;

			if (object == null) return null;

			dataMapper.fillItem(item, object);
			return item;
		}

		@Override
		public void onItemClick(int itemPosition) {
			if (objects != null && itemPosition < objects.size()) onObjectClickListener.onObjectClick(objects.get(itemPosition));
		}

		/**
		 * Keeps the caller's list by reference; later changes to it show only after another
		 * update, which this call triggers once a view is registered.
		 */
		public void addData(List<T> objects) {
			this.objects = objects;

			if (tagItemsView != null) tagItemsView.update();
		}
	}

	public static class Item {
		public String title;
	}

	public static interface DataMapper<T> {

		public void fillItem(Item dest, T source);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		/**
		 * Horizontal spacing between children.
		 */
		public final int mHorizontalSpacing;

		/**
		 * Vertical spacing between children.
		 */
		public final int mVerticalSpacing;

		/**
		 * Default horizontal spacing.
		 */
		public static final int DEFAULT_HORIZONTAL_SPACING = 1;

		/**
		 * Default vertical spacing.
		 */
		public static final int DEFAULT_VERTICAL_SPACING = 1;

		/**
		 * The spacings also go to the base class as width and height; onMeasure never reads those
		 * and sizes each tag by the inner width instead.
		 */
		public LayoutParams(int horizontalSpacing, int verticalSpacing) {
			super(horizontalSpacing, verticalSpacing);
			mHorizontalSpacing = horizontalSpacing;
			mVerticalSpacing = verticalSpacing;
		}
	}
}
