package com.galravex.nemo.activities.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.calnevia.purelounge.R;

/**
 * Similar-items section of a details screen: a header and a grid that subclasses fill. The whole
 * section is hidden when there is nothing similar.
 */
@EFragment
public abstract class BaseSimilarItemFragment extends Fragment {

    @ViewById
    protected TextView headerTextView;

    @ViewById
    protected ExpandedGridWithLoadingView itemsView;

    /**
     * The application context, so that strings can be read without holding the activity.
     */
    protected Context appContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
    }

    /**
     * Subclasses name no layout of their own, so the section layout is inflated here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_similar_items, container, false);
        ((TextView) view.findViewById(R.id.headerTextView)).setText(getSimilarHeaderStringId());
        return view;
    }

    /**
     * Posted to the UI thread, so loaders may call it from their background thread.
     */
    @UiThread
    protected void setLayoutViewsVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        headerTextView.setVisibility(visibility);
        itemsView.setVisibility(visibility);
    }

    /**
     * The header's string resource.
     */
    protected abstract int getSimilarHeaderStringId();
}
