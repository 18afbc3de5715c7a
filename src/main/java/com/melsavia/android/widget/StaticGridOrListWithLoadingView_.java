/*
 * Concrete subclass that inflates the layout into itself, then looks up the list and expanded grid
 * children by id. The inflation runs once, guarded by a flag. build calls onFinishInflate directly
 * so that instances made in code are complete.
 */
package com.melsavia.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.calnevia.purelounge.R;

public final class StaticGridOrListWithLoadingView_ extends StaticGridOrListWithLoadingView {

    private boolean mAlreadyInflated_ = false;
    private Context context_;

    public StaticGridOrListWithLoadingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
    }

    private void afterSetContentView_() {
        gridView = (ExpandedGridWithLoadingView) findViewById(R.id.gridView);
        // A missing id leaves the field null, which decides which child the parent forwards to and
        // what isGrid reports.
        listView = (LinearListWithLoadingView) findViewById(R.id.listView);
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.wdgt_static_grid_or_list_with_loading_view, this);
            afterSetContentView_();
        }
        // Runs on every call, after lookup, so the parent sees the bound fields.
        super.onFinishInflate();
    }

    public static StaticGridOrListWithLoadingView build(Context context, AttributeSet attrs) {
        StaticGridOrListWithLoadingView_ view_ = new StaticGridOrListWithLoadingView_(context, attrs);
        view_.onFinishInflate();
        return view_;
    }

}
