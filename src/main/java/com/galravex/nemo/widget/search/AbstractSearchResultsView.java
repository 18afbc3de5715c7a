package com.galravex.nemo.widget.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.search.AbstractSearchViewAllActivity;
import com.galravex.nemo.services.util.ListUtil;
import com.calnevia.purelounge.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View for presenting grid rows with search results
 * <p/>
 * Subclass this and implement setupRows and setupListInteractions.
 */
public abstract class AbstractSearchResultsView extends LinearLayout {

    protected TextView header;
    protected LinearLayout itemRows;
    protected String query;
    private Handler uiThreadHandler;
    private ResultsReadyListener resultsReadyListener;
    private Map<SearchItemsRowView, Boolean> rowsHaveResultsMap = new HashMap<SearchItemsRowView, Boolean>();

    public AbstractSearchResultsView(Context context) {
        super(context);
        init(context);
    }

    public AbstractSearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AbstractSearchResultsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdgt_search_results_category, this);

        header = (TextView) findViewById(R.id.header);
        itemRows = (LinearLayout) findViewById(R.id.itemRows);

        // A no-arg Handler binds to the looper of the constructing thread, so posts from
        // limitResultsAndPrepareView run there.
        uiThreadHandler = new Handler();
    }

    public abstract void setupRows(Context context);

    public abstract void setupListInteractions(BaseNemoActivity activity);

    public abstract void loadData();

    public interface ResultsReadyListener {
        public void onResultsReady(AbstractSearchResultsView view, boolean hasResults);
    }

    public void setResultsReadyListener(ResultsReadyListener listener) {
        resultsReadyListener = listener;
    }

    /**
     * Rows are appended in call order, so the order of setupRow calls is the on-screen order.
     */
    protected void setupRow(SearchItemsRowView rowView, int resId, final Class<? extends AbstractSearchViewAllActivity> viewAllActivityClass) {
        itemRows.addView(rowView);
        rowView.setTitle(resId);

        rowView.setOnViewAllClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchViewAllActivity = new Intent(getContext(), viewAllActivityClass);
                // Reads the query field at click time, so the activity gets the latest submitted
                // query.
                searchViewAllActivity.putExtra("query", query);
                getContext().startActivity(searchViewAllActivity);
            }
        });
    }

    public void submitQuery(String query) {
        this.query = query;
        // Cleared so the three-row count starts over for each query.
        rowsHaveResultsMap.clear();
        loadData();
    }

    /**
     * This method limits maximum number of displayed items for all the search
     * results categories. Moreover, it changes the visibility of NoResults View based
     * on whether there are some search results.
     * <p/>
     * Increase the counter used in this method if additional category of the search results
     * is added.
     *
     * @param searchItemsRowView View in which the search results are displayed
     * @param results            List of search results for given search row
     * @return List with limited number of items
     */
    protected List limitResultsAndPrepareView(final SearchItemsRowView searchItemsRowView, final List results) {

        // Called from background loaders; the map, the row view and the listener are touched only
        // inside this posted runnable.
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Emptiness is judged on the full list, before the cap below, so results must not
                // be null.
                boolean resultsForRowAreEmpty = results.isEmpty();
                searchItemsRowView.setNoMatchesMode(resultsForRowAreEmpty);

                rowsHaveResultsMap.put(searchItemsRowView, !resultsForRowAreEmpty);

                // Keyed by row, so a row reporting twice does not count twice; fewer than three
                // reporting rows means the listener never fires.
                if (rowsHaveResultsMap.size() == 3) {
                    // A listener must be set before results arrive, or this call throws.
                    resultsReadyListener.onResultsReady(AbstractSearchResultsView.this, areThereAnyResults());
                }
            }
        });

        // Returns at once on the loader thread, usually before the posted runnable has run.
        return ListUtil.getMaxNElements(results, getResources().getInteger(R.integer.search_row_items_count));
    }

    /**
     * False when no row has reported yet.
     */
    protected boolean areThereAnyResults() {
        for (Map.Entry<SearchItemsRowView, Boolean> entry : rowsHaveResultsMap.entrySet()) {
            if (entry.getValue()) {
                return true;
            }
        }

        return false;
    }
}
