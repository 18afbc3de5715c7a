/*
 * Hosts one search-filter fragment, chosen by the int extra "SearchContentType": 1 selects
 * on-demand, 2 live radio and 3 pure sounds. afterViews first looks the fragment up by its tag and
 * creates one only when none is found. When the activity is re-created, the fragment the manager
 * restored is kept instead of a second one being added over it.
 */
package com.galravex.nemo.activities.search;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.calnevia.purelounge.R;

@EActivity
public class SearchFiltersActivity extends BaseNemoActivity {

    private static final String FRAGMENT_TAG = "com.galravex.nemo.activities.search.AbstractSearchFiltersFragment";
    public static final int ONDEMAND_CONTENT_TYPE = 1;
    public static final int LIVERADIO_CONTENT_TYPE = 2;
    public static final int PURESOUNDS_CONTENT_TYPE = 3;

    @Extra("SearchContentType")
    int searchContentType;

    @AfterViews
    void afterViews() {
        AbstractSearchFiltersFragment frag = (AbstractSearchFiltersFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        if (frag == null) { // Reuse the fragment if it already exists
            frag = createFilterFragmentInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace puts the fragment into R.id.content and tags it, so the lookup above finds
            // it the next time.
            ft.replace(R.id.content, frag, FRAGMENT_TAG).commit();
        }
    }

    private AbstractSearchFiltersFragment createFilterFragmentInstance() {
        AbstractSearchFiltersFragment fragment;
        switch (searchContentType) {
            case ONDEMAND_CONTENT_TYPE:
                fragment = OnDemandSearchFiltersFragment_.builder().build();
                break;
            case LIVERADIO_CONTENT_TYPE:
                fragment = LiveRadioSearchFiltersFragment_.builder().build();
                break;
            case PURESOUNDS_CONTENT_TYPE:
                fragment = PureSoundsSearchFiltersFragment_.builder().build();
                break;
            // Any other value throws, including 0, which is the field's default when the extra is
            // never set.
            default: throw new IllegalArgumentException("Cannot start activity. Cannot determinate fragment to use");
        }

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected Intent getUpIntent() {
        return null;
    }

    @Override
    protected boolean hasSearchAction() {
        return false;
    }
}
