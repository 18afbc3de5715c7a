/*
 * Gives BaseGridWithLoadingView an inner grid, a progress bar and a lazily built empty view, and
 * sets the grid's column count once its width is first known. Column width comes from the
 * grid_image_size dimension, and tablets allow more room per column than phones.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.melsavia.android.widget.BaseGridWithLoadingView;
import com.calnevia.purelounge.R;

@EViewGroup(resName = "wdgt_nemo_grid_view")
public class GridWithLoadingView extends BaseGridWithLoadingView {

	@ViewById
	GridView innerGridView;
	@ViewById
	ProgressBar progressBar;

  View emptyView;
  private int emptyLayoutId;
  private Context context;

  public GridWithLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context=context;

    // The empty view layout comes from the emptyView attribute, falling back to wdgt_empty_list.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridWithLoadingView);
    if (a != null) {
      emptyLayoutId = a.getResourceId(R.styleable.GridWithLoadingView_emptyView, R.layout.wdgt_empty_list);
      a.recycle();
    }
  }

  @AfterViews
	void afterViews() {

    final Resources res = context.getResources();
    final int gridItemSize = Math.round(res.getDimension(R.dimen.grid_image_size));
    getInnerGridView().setColumnWidth(gridItemSize);

    // Setup numColumns calculation
    innerGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @SuppressWarnings("deprecation")
      @Override
      public void onGlobalLayout() {
        // Layout passes before the grid has a width are skipped; the first pass with one removes
        // the listener, so columns are computed once. The newer removal method exists only from
        // Jelly Bean on.
        if (getInnerGridView().getWidth() > 0) {
          final ViewTreeObserver observer = getInnerGridView().getViewTreeObserver();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(this);
          } else {
            observer.removeGlobalOnLayoutListener(this);
          }

          final int totalWidth = innerGridView.getWidth()
              - innerGridView.getPaddingLeft() - innerGridView.getPaddingRight();

					// With item size 200 and usable width 1000, a tablet gets 1000 / 300 = 3
					// columns and a phone 1000 / 200 / 2 + 1 = 3; a phone width of 300 gives 0 + 1
					// = 1.
					final int numColumns;
					if (getResources().getBoolean(R.bool.isTablet)) {
						numColumns = totalWidth / (gridItemSize + gridItemSize / 2);
					} else {
						numColumns = (totalWidth / gridItemSize / 2) + 1;
					}
          innerGridView.setNumColumns(numColumns);
        }
      }
    });

    // vertical spacing
    int spacer = gridItemSize / context.getResources().getInteger(R.integer.spacing_divider);
    // Spacing is 30 percent of item size divided by spacing_divider, truncated: size 200 with a
    // divider of 4 gives 50, then 15.
    innerGridView.setVerticalSpacing((int)(spacer*0.3));

  }

  @Override
  public GridView getInnerGridView() {
    return innerGridView;
  }

  @Override
  public View getLoadingIndicator() {
    return progressBar;
  }

  @Override
  public View getEmptyView() {

    // Inflated and added on the first request only, hidden at first; inflating against this parent
    // without attaching gives it this view's layout params.
    if(emptyView==null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      emptyView = inflater.inflate(emptyLayoutId, this, false);
      emptyView.setVisibility(GONE);
      addView(emptyView);
    }

    return emptyView;
  }
}
