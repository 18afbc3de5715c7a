/*
 * Draws one outline circle per distinct page of a ViewPager's adapter and a filled circle for the
 * current page, in a row or a column, in place of the library indicator's own drawing and
 * measuring. The pager callbacks and setCurrentItem save the position, scroll offset, scroll state
 * and snap page in fields before passing on to the superclass. onDraw reads those fields and
 * reduces the position modulo the count from getPageCount, and onMeasure sizes the view from the
 * same count. setViewPager must come first: until then onDraw draws nothing and measureLong takes
 * the spec size.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galravex.nemo.activities.common.MultiplicatingPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Circle indicator for the looping pagers of PagerHandler. Their adapters repeat every page (see
 * {@link MultiplicatingPagerAdapter}), so one circle is drawn per distinct page and the filled
 * circle marks the pager position reduced to a page index. With 3 pages repeated 5 times, position
 * 7 fills the second circle of 3.
 */
public class NemoCirclePageIndicator extends CirclePageIndicator {

    /**
     * Pager whose adapter gives the page count; null until setViewPager.
     */
    private ViewPager viewPager;
    /**
     * Raw adapter position, not yet reduced; onDraw takes it modulo the page count.
     */
    private int currentPage;
    /**
     * Position the fill jumps to in snap mode; only onPageSelected sets it.
     */
    private int snapPage;
    /**
     * Fraction of the scroll from currentPage towards the next position, from 0 up to but not
     * including 1, used to slide the fill when snap is off.
     */
    private float pageOffset;
    /**
     * Last pager scroll state, which lets onPageSelected tell a settled selection from one made
     * during a drag.
     */
    private int scrollState;

    /**
     * These paints belong to this class and take their colours and stroke width from the
     * superclass getters on every draw, so attribute changes show at the next draw.
     */
    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NemoCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintPageFill.setStyle(Paint.Style.FILL);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintFill.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        super.setViewPager(view);
        // Kept for getPageCount and for the null checks in onDraw and measureLong.
        viewPager = view;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Also moves the fill, since onDraw reads currentPage when snap is off.
        currentPage = item;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With snap off the fill follows the finger: with 3 pages, position 4 and offset 0.5 give
        // page 1 and a centre at 3r + 1.5r = 4.5r, halfway between the second and third circles.
        currentPage = position;
        pageOffset = positionOffset;
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle the new position is left to onPageScrolled; only in snap mode or
        // while idle does the fill jump here.
        if (isSnap() || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            snapPage = position;
        }
        super.onPageSelected(position);
    }

    /**
     * Distinct pages of the adapter: the base count of a multiplicating adapter, the plain count of
     * any other.
     */
    private int getPageCount() {
        // The adapter is read on every call, so a new adapter shows at the next draw or measure;
        // the pager must have an adapter.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof MultiplicatingPagerAdapter) {
            return ((MultiplicatingPagerAdapter) adapter).getBaseCount();
        }
        return adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass would draw one circle per adapter position, so it is not called.
        if (viewPager == null) {
            return;
        }
        // A looping adapter of 3 pages repeated 5 times gives 3 circles, not 15.
        final int count = getPageCount();
        if (count == 0) {
            return;
        }

        // The long axis is the one the circles line up along: the width when horizontal, the
        // height when vertical. The short axis holds one circle.
        final boolean horizontal = getOrientation() == LinearLayout.HORIZONTAL;
        final int longSize = horizontal ? getWidth() : getHeight();
        final int longPaddingBefore = horizontal ? getPaddingLeft() : getPaddingTop();
        final int longPaddingAfter = horizontal ? getPaddingRight() : getPaddingBottom();
        final int shortPaddingBefore = horizontal ? getPaddingTop() : getPaddingLeft();

        final float radius = getRadius();
        // Each circle takes 2r and a gap of r follows it, so neighbouring centres are 3r apart.
        final float threeRadius = radius * 3;
        final float shortOffset = shortPaddingBefore + radius;
        float longOffset = longPaddingBefore + radius;
        if (isCentered()) {
            // Width 200, no padding, r 10 and 3 circles give 10 + 100 - 45 = 65, so the centres
            // fall at 65, 95 and 125.
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * threeRadius) / 2.0f);
        }

        paintPageFill.setColor(getPageColor());
        paintStroke.setColor(getStrokeColor());
        paintStroke.setStrokeWidth(getStrokeWidth());
        paintFill.setColor(getFillColor());

        // A stroke of width w drawn at radius r reaches in to r - w/2, so the page fill shrinks to
        // meet its inner edge.
        float pageFillRadius = radius;
        if (getStrokeWidth() > 0) {
            pageFillRadius -= getStrokeWidth() / 2.0f;
        }

        for (int i = 0; i < count; i++) {
            float drawLong = longOffset + (i * threeRadius);
            float dX = horizontal ? drawLong : shortOffset;
            float dY = horizontal ? shortOffset : drawLong;
            // A fully transparent page colour skips the fill.
            if (paintPageFill.getAlpha() > 0) {
                canvas.drawCircle(dX, dY, pageFillRadius, paintPageFill);
            }
            // pageFillRadius differs from radius only when the stroke width is above 0, so a zero
            // width draws no stroke.
            if (pageFillRadius != radius) {
                canvas.drawCircle(dX, dY, radius, paintStroke);
            }
        }

        // While scrolling from the last page on to the first, the filled circle stays on the last
        // one instead of sliding past the end.
        int page = (isSnap() ? snapPage : currentPage) % count;
        // With 3 pages and offset 0.4, position 5 (page 2) keeps the fill at 6r instead of 7.2r,
        // while position 4 (page 1) puts it at 3r + 1.2r = 4.2r.
        float cx = page * threeRadius;
        if (!isSnap() && page < count - 1) {
            cx += pageOffset * threeRadius;
        }
        float dX = horizontal ? longOffset + cx : shortOffset;
        float dY = horizontal ? shortOffset : longOffset + cx;
        // The fill is drawn last, so it covers the page circle beneath it.
        canvas.drawCircle(dX, dY, radius, paintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureShort(widthMeasureSpec), measureLong(heightMeasureSpec));
        }
    }

    /**
     * Room for one circle per distinct page, with a radius between neighbours.
     */
    private int measureLong(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // An exact size, or a pager not yet set, takes the spec size as it is.
        if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
            return specSize;
        }
        final int count = getPageCount();
        final float radius = getRadius();
        // count circles of 2r plus count - 1 gaps of r, plus padding, plus 1 against the
        // truncation of the int cast: 3 circles of r 10 with no padding give 60 + 20 + 1 = 81.
        int result = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * radius) + (count - 1) * radius + 1);
        // AT_MOST caps the content size at the spec; UNSPECIFIED keeps it.
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    private int measureShort(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // One circle diameter plus padding, plus 1 against truncation: r 10 with no padding gives
        // 21.
        int result = (int) (2 * getRadius() + getPaddingTop() + getPaddingBottom() + 1);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }
}
