/*
 * A seek bar whose filled part grows from the middle towards the thumb, as for left/right balance,
 * with a gray vertical line marking the centre. Before each draw, the bounds of the progress layer
 * are rewritten from the current progress. The normal seek bar drawing then uses them.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BalanceSeekBar extends SeekBar {

    private Paint paint;

    public BalanceSeekBar(Context context) {
        super(context);
        init();
    }

    public BalanceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BalanceSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.GRAY);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        drawProgress();
        // Both steps run before super.onDraw: the progress bounds must be set before the bar
        // paints, and the divider ends up beneath the bar.
        drawDividerLine(canvas);

        super.onDraw(canvas);
    }

    private void drawDividerLine(Canvas canvas) {

        canvas.save();
        canvas.translate(getWidth() / 2, 0);
        // The line runs from the top to getBottom(), at half the view width.
        canvas.drawLine(0, 0, 0, getBottom(), paint);
        canvas.restore();
    }

    private void drawProgress() {
        Drawable d = getProgressDrawable().getCurrent();

        if (d != null && d instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) d;

            float scale = getScale(getProgress());
            Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);

            final int barWidth = d.getBounds().right - d.getBounds().left;

            if (progressDrawable != null) {
                Rect progressDrawableRect = progressDrawable.copyBounds();

                int progressValue = getProgress();

                // Compares against the integer half of max. With width 200 and max 100, progress
                // 25 gives left 50 and right 100, while progress 75 gives left 100 and right 151.
                if (progressValue < getMax() / 2) {
                    progressDrawableRect.left = (int) (barWidth * scale + 0.5f);
                    progressDrawableRect.right = barWidth / 2;
                } else {
                    progressDrawableRect.left = barWidth / 2;
                    progressDrawableRect.right = (int) (barWidth * scale + 0.5f) + 1;
                }

                progressDrawable.setBounds(progressDrawableRect);

                // Sets the layer to its maximum level so a level-clipped layer fills its whole new
                // bounds instead of clipping by progress a second time.
                progressDrawable.setLevel(10000);
            }
        }
    }

    private float getScale(int progress) {
        // A max of zero yields scale 0 rather than a division by zero.
        return getMax() > 0 ? (float) progress / getMax() : 0;
    }
}
