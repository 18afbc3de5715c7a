/*
 * Lists the years of one decade, newest first, next to a decade selector, and opens the albums of
 * a picked year either in an embedded YearFragment or in YearActivity. A static block builds the
 * shared decades list once, newest decade first, and selectedDecadeId is an index into it. That
 * index is chosen in onCreateView before the base view setup runs, because afterViews and loadData
 * both read it. Picking another decade updates the index, relabels the selector and reloads the
 * list.
 */
package com.galravex.nemo.activities.puremusicviewall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.InstanceState;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.DecadeSelector;
import com.galravex.nemo.widget.ItemSelector;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@EFragment
public class BrowseByYearFragment extends TwoPaneFragment<Integer> {

    @ViewById
    DecadeSelector decadeSelector;

    /**
     * Restored by the annotation framework and captured in onPause, so an open decade dialog is
     * reopened after recreation.
     */
    @InstanceState
    boolean isDialogShown;

    private static final String SELECTED_DECADE_ID = "selectedDecadeId";

    @Bean
    MusicService musicService;

    @FragmentArg(PureMusicViewAllActivity.INITIAL_YEAR)
    int initialYear;

    /**
     * Shared by all instances and filled only once, when the class loads.
     */
    static final List<Integer> decades = new ArrayList<Integer>();
    static final int CURRENT_YEAR;

    static {
        int initialDecade = 1920;
        CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
        // Each decade is inserted at the front, so the order is descending; with a current year of
        // 1955 the list becomes [1950, 1940, 1930, 1920] and index 0 is the newest decade.
        while (initialDecade <= CURRENT_YEAR) {
            decades.add(0, initialDecade);
            initialDecade += 10;
        }
    }

    /**
     * -1 means no decade chosen yet; a value already set on this instance is kept by the checks in
     * onCreateView.
     */
    private int selectedDecadeId = -1;
    private List<Integer> yearListForSelectedDecade = new ArrayList<Integer>();
    private Context appContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SELECTED_DECADE_ID, selectedDecadeId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins; otherwise a year above 1900 selects its decade; otherwise, for example
        // with an initial year of 0, the newest decade at index 0 is used.
        if (savedInstanceState != null) {
            selectedDecadeId = savedInstanceState.getInt(SELECTED_DECADE_ID, -1);
        } else if (selectedDecadeId < 0 && initialYear > 1900) {
            selectedDecadeId = getDecadeIdOfYear(initialYear);
        } else if (selectedDecadeId < 0) {
            selectedDecadeId = 0;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_puremusicwall_browse_by_year_fragment;
    }

    @Override
    protected void afterViews() {
        // Runs the base setup first so listView exists before it is padded.
        super.afterViews();

        // pad the inner list; the right padding follows the decade selector
        listView.getInnerListView().setPadding(
                0,
                getResources().getDimensionPixelSize(R.dimen.wrapped_list_item_padding),
                decadeSelector.getPaddingRight(),
                getResources().getDimensionPixelSize(R.dimen.wrapped_list_item_padding)
        );

        decadeSelector.setHeader(getString(R.string.years));
        decadeSelector.setTitle(getString(R.string.select_decade));
        decadeSelector.setItems(decades);
        decadeSelector.setItemSelectionListener(onDecadeClicked);
        // Labels the selector with the decade chosen in onCreateView.
        updateDecadeSelector();
        if (isDialogShown) {
            decadeSelector.showDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isDialogShown = decadeSelector.isDialogShown();
    }

    ItemSelector.ItemSelectionListener<Integer> onDecadeClicked = new ItemSelector.ItemSelectionListener<Integer>() {
        @Override
        public void onItemSelected(int index, Integer item) {
            // The selector was given the decades list as its items, so this index lines up with
            // decades.
            BrowseByYearFragment.this.selectedDecadeId = index;
            updateDecadeOnAList();
        }
    };

    @Override
    protected ArrayAdapter<Integer> createAdapter() {
        return new NemoListAdapter<Integer>(getActivity(), NemoListAdapter.Configuration.getNew(),
                new ListDataMapper<Integer>() {
                    @Override
                    public void fillRowData(RowData rowData, Integer year) {
                        rowData.title = String.valueOf(year);
                        // Every row's content description is the same fixed string.
                        rowData.contentDescription = appContext.getString(R.string.decade2);
                    }
                });
    }

    @Override
    protected List<Integer> loadData() {
        // Builds the year list for the decade at selectedDecadeId; the reload after a decade
        // change relies on reading it afresh here.
        final int selectedDecade = decades.get(selectedDecadeId);
        yearListForSelectedDecade = generateYearListForDecade(selectedDecade);
        return yearListForSelectedDecade;
    }

    @Override
    protected int getSelectionAfterLoad() {
        // Looks the initial year up in the current decade's years, so after switching to another
        // decade the newest year is selected.
        return getYearIndexInDecadeYearList(initialYear);
    }

    private int getYearIndexInDecadeYearList(int year) {
        for (int i = 0; i < yearListForSelectedDecade.size(); i++) {
            Integer currentYear = yearListForSelectedDecade.get(i);
            if (year == currentYear) {
                return i;
            }
        }
        // Falls back to the first, newest year when the year is absent.
        return 0;
    }

    private int getDecadeIdOfYear(int year) {
        // Because decades is descending, the first decade not above the year is its decade; with
        // [1950, 1940, 1930, 1920] and year 1937 the loop skips 1950 and 1940 and returns index 2.
        for (int i = 0; i < decades.size(); i++) {
            int decade = decades.get(i);
            if (year >= decade) {
                return i;
            }
        }
        // A year earlier than every decade falls back to the newest decade.
        return 0;
    }

    @Override
    protected Fragment getDetailsFragment(int selectedItemPos, Integer defaultSelectedElement) {
        YearFragment frag = YearFragment_.builder().year(defaultSelectedElement).build();
        return frag;
    }

    @Override
    protected void startDetailsActivity(int selectedItemPos, Integer selectedElement) {
        YearActivity.start(getActivity(), selectedElement);
    }

    private void updateDecadeOnAList() {
        updateDecadeSelector();
        // The label is refreshed before the list reloads.
        reloadCompletely();
    }

    private void updateDecadeSelector() {
        final int selectedDecade = decades.get(selectedDecadeId);
        decadeSelector.setText(getString(R.string.decade) + " " + selectedDecade);
    }

    private List<Integer> generateYearListForDecade(int decade) {
        List<Integer> yearList = new ArrayList<Integer>(10);
        for (int yearInDecade = 0; yearInDecade <= 9; yearInDecade++) {
            int year = decade + yearInDecade;
            // Stops at the current year, so the newest decade may list fewer than ten years.
            if (year > CURRENT_YEAR) {
                break;
            }
            // Inserted at the front, so years come out descending; decade 1950 with a current year
            // of 1955 gives [1955, 1954, 1953, 1952, 1951, 1950].
            yearList.add(0, year);
        }

        return yearList;
    }
}
