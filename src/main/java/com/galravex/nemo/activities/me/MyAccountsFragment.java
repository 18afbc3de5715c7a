/*
 * Shows the account section as a list with one row per MyAccountCategoryType, built after the
 * views are bound and only when the settings allow subscriptions to be shown. Each row's title
 * comes from its string resource, and tapping the Subscriptions row opens the subscriptions
 * screen.
 */
package com.galravex.nemo.activities.me;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.activities.settings.SubscriptionsActivity_;
import com.galravex.nemo.application.config.SettingsConfig;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListHandler;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.LinearListView;
import com.calnevia.purelounge.R;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

@EFragment(resName = "actv_me_my_account_frag")
public class MyAccountsFragment extends BaseNemoFragment {

  @ViewById
  LinearListView myAccountList;

  /**
   * Filled by MyAccountsFragment$$InjectAdapter; it must be set before afterViews reads it.
   */
  @Inject
  SettingsConfig settingsConfig;

  @AfterViews
  void afterViews() {
    initMyAccountList();
  }

  private void initMyAccountList() {
    // When subscriptions are hidden no data is given to the list, so it shows no rows.
    if (settingsConfig.isSubscriptionVisible()) {
      List<MyAccountCategoryType> myAccountCategoryTypeList = Arrays.asList(MyAccountCategoryType.values());
      ListInteractions<MyAccountCategoryType> myAccountsListInteractions = new ListInteractions<MyAccountCategoryType>() {

        @Override
        public void fillRowData(RowData rowData, MyAccountCategoryType accountType) {
          rowData.title = getString((accountType.textId));
        }

        @Override
        public void onObjectClick(MyAccountCategoryType accountType) {
          // Only Subscriptions reacts to a tap; any other category is ignored.
          if (accountType == MyAccountCategoryType.Subscriptions) {
            SubscriptionsActivity_.intent(getActivity()).start();
          }
        }
      };
      // Binds the list to a handler using a white row layout and the interactions above, then
      // fills it with every category in declaration order.
      NemoListHandler.getInstance(myAccountList, NemoListAdapter.Configuration.getNew().setCustomRowLayoutId(R.layout.wdgt_nemo_white_list_item),
          myAccountsListInteractions).setData(myAccountCategoryTypeList);
    }
  }

  /**
   * Each constant carries the string id used as its row title.
   */
  enum MyAccountCategoryType {
    Subscriptions(R.string.subscriptions);

    int textId;

    MyAccountCategoryType(int textId) {
      this.textId = textId;
    }
  }

}
