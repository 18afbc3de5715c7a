/*
 * Lists on-demand shows for one category value, such as a single genre, country or language.
 * Callers use a start overload that packs the category, item value and item name into extras. The
 * activity then titles its action bar with the name and places a fragment, given the category and
 * value, in the content container. Up navigation returns to the view-all screen, opened at the tab
 * matching the category.
 */
package com.galravex.nemo.activities.ondemand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.Genre;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.ondemand.viewall.OnDemandViewAllActivity_;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.calnevia.purelounge.R;

@EActivity
public class OnDemandsListByCategoryActivity extends BaseNemoActivity {

    static final String CATEGORY_ITEM_VALUE = "CATEGORY_ITEM_VALUE";
    static final String CATEGORY_ITEM_NAME = "CATEGORY_ITEM_NAME";
    static final String ONDEMAND_CATEGORY = "ONDEMAND_CATEGORY";

    @Extra("CATEGORY_ITEM_VALUE") String categoryItemValue;
    @Extra("CATEGORY_ITEM_NAME") String categoryItemName;
    @Extra("ONDEMAND_CATEGORY") OnDemandCategory onDemandCategory;


    /**
     * Both public overloads read from their argument, so a null categoryItem or genre throws
     * before any intent is built.
     */
    public static void start(Activity fromActivity, OnDemandCategory onDemandCategory,
             CategoryItem categoryItem) {

        start(fromActivity, onDemandCategory, categoryItem.getValue(), categoryItem.getName());
    }

    /**
     * Genres always open under the GENRES category, with the genre id as the item value.
     */
    public static void start(Activity fromActivity, Genre genre) {

        start(fromActivity, OnDemandCategory.GENRES, genre.getGenreID(), genre.getName());
    }

    protected static void start(Activity fromActivity, OnDemandCategory onDemandCategory,
            String categoryItemValue, String categoryItemName) {

        Intent intent = new Intent(fromActivity, OnDemandsListByCategoryActivity_.class);
        intent.putExtra(CATEGORY_ITEM_VALUE, categoryItemValue);
        intent.putExtra(CATEGORY_ITEM_NAME, categoryItemName);
        intent.putExtra(ONDEMAND_CATEGORY, onDemandCategory);

        fromActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected Intent getUpIntent() {
        Intent intent = new Intent(this, OnDemandViewAllActivity_.class);
        // Maps the category to the view-all page index: GENRES 1, COUNTRIES 2, LANGUAGES 3,
        // anything else -1. onDemandCategory must be non-null here because equals is called on it.
        int page = -1;
        if (onDemandCategory.equals(OnDemandCategory.GENRES)) {
            page = 1;
        }
        else if (onDemandCategory.equals(OnDemandCategory.COUNTRIES)) {
            page = 2;
        }
        else if (onDemandCategory.equals(OnDemandCategory.LANGUAGES)) {
            page = 3;
        }
        intent.putExtra("INITIAL_PAGE", page);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(categoryItemName);
        // The fragment receives the category and value as arguments, and replace swaps out any
        // fragment already in the content container.
        OnDemandsListByCategoryFragment frag = OnDemandsListByCategoryFragment_.builder()
                .onDemandCategory(onDemandCategory).categoryItemValue(categoryItemValue).build();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, frag).commit();
    }

}
