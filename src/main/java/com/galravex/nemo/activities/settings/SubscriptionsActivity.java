/*
 * Lists the user's subscriptions. After the views are bound it sets the divider spacing, adds a
 * footer and starts a background reload, whose filtered result goes back to the UI thread and is
 * shown through a fresh adapter. The search, help and settings actions are disabled and Up leads
 * to the settings screen.
 */
package com.galravex.nemo.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.SystemUtils;
import com.galravex.nemo.services.util.SubscriptionUtils;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

import java.util.List;

@EActivity
public class SubscriptionsActivity
    extends BaseNemoActivity
{

    @ViewById
    ListWithLoadingView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.actv_settings_subscriptions;
    }

    @Override
    protected boolean hasSearchAction() {
        return false;
    }

    @Override
    protected boolean hasHelpAction() {
        return false;
    }

    @Override
    protected boolean hasSettingsAction() {
        return false;
    }

    @Override
    protected Intent getUpIntent() {
        return new Intent(this, SettingsActivity_.class);
    }

    @AfterViews
    void afterViews() {
        // 16 dip is converted to pixels, so the gap between rows keeps the same physical size on
        // screens of any density.
        listView.getInnerListView().setDividerHeight(SystemUtils.convertDipsToPixels(this, 16));

        // fetchData returns at once because it is a background method. updateList is later posted
        // to this same UI thread, so it cannot run before afterViews returns, and the footer is
        // already attached when the adapter is set.
        fetchData();

        // add subscription footer
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View elementForListViewFooter =  inflater.inflate(R.layout.wdgt_list_subscription_footer_layout, null, false);

        ListView innerListView = listView.getInnerListView();
        innerListView.addFooterView(elementForListViewFooter);
    }

    @Background
    protected void fetchData() {
        // The reload comes before getUser is read, so the list reflects the freshly loaded
        // subscriptions. Only those that SubscriptionUtils selects are passed on.
        userService.reloadUserSubscriptionsAndPermissions();
        List<Subscription> allSubscriptions = userService.getUser().getSubscriptions();
        List<Subscription> subscriptionListToShow = SubscriptionUtils.getSubscriptionsToShow(allSubscriptions);
        updateList(subscriptionListToShow);
    }

    @UiThread
    protected void updateList(List<Subscription> appropriateSubscriptions) {
        // Each call builds a new adapter and replaces the previous one, so the whole list is
        // redrawn from the given subscriptions.
        SubscriptionsAdapter adapter = new SubscriptionsAdapter(this);
        adapter.updateData(appropriateSubscriptions);
        listView.setAdapter(adapter);
    }
}
