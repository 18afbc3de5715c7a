/*
 * Shows a row of radio buttons as tabs above one shared inner list. Checking a button swaps in
 * that tab's adapter and click listener. addTab needs radioGroup to be bound already, and it
 * appends a button and a handler at the same index, so the two lists stay parallel.
 * finishInitialization checks the starting button, which fires onCheckedChanged and so runs the
 * first doTabChange.
 */
package com.galravex.nemo.widget.tablists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(resName="wdgt_tab_lists_view")
public class TabListsView extends LinearLayout implements RadioButton.OnCheckedChangeListener {
    private static final Logger logger = LoggerFactory.getLogger(TabListsView.class);
    @ViewById
    RadioGroup radioGroup;

    @ViewById
    LinearListWithLoadingView tabListsInnerListView;

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Parallel lists: the button at index i belongs to the handler at index i.
     */
    List<RadioButton> tabButtons = new ArrayList<RadioButton>();
    List<TabHandler> tabHandlers = new ArrayList<TabHandler>();

    /**
     * -1 means no tab is shown yet, so the first checked button always differs and triggers a
     * change.
     */
    int currentTabIndex = -1;

    public TabListsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @AfterViews
    protected void afterViews() {

    }

    public void addTab(int titleResId, TabHandler tabHandler) {
        // Inflated with the radio group as parent so its layout params apply, but not attached
        // there, so the button can be added and kept explicitly.
        RadioButton newButton = (RadioButton) inflater.inflate(R.layout.tab_item_background,
                this.radioGroup, false);
        radioGroup.addView(newButton);

        tabButtons.add(newButton);

        newButton.setText(titleResId);

        // The callback also fires when a button is unchecked; the isChecked test below ignores
        // those calls.
        newButton.setOnCheckedChangeListener(this);

        tabHandlers.add(tabHandler);
    }

    public void finishInitialization(int indexOfTabToShow) {
        // An index at or beyond the tab count checks nothing, leaving the inner list without an
        // adapter.
        if(indexOfTabToShow < tabButtons.size()) {
            tabButtons.get(indexOfTabToShow).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            // Unknown buttons give -1 and are ignored. Checking the tab that is already current
            // does not reset its adapter.
            int tabIndex = getTabButtonIndex(buttonView);
            if(tabIndex >= 0) {
                if(tabIndex != currentTabIndex)
                    doTabChange(tabIndex);
            }
        }
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * Example: checking the second button gives index 1, so handler 1's adapter and listener go
     * into the shared list. Its first getListAdapter call also starts its load.
     */
    protected void doTabChange(int tabIndex) {
        logger.debug(String.format("Tab changed to: %s", tabIndex));
        currentTabIndex = tabIndex;

        TabHandler tabHandler = tabHandlers.get(tabIndex);
        tabListsInnerListView.setAdapter(tabHandler.getListAdapter());
        tabListsInnerListView.setOnItemClickListener(tabHandler);
    }

    private int getTabButtonIndex(CompoundButton button) {
        int result = -1;

        // Matches by identity, since the callback passes the same button instance that was stored.
        for(int i = 0; i< tabButtons.size(); i++) {
            if(tabButtons.get(i) == button) {
                result = i;
                break;
            }
        }

        return result;
    }
}
