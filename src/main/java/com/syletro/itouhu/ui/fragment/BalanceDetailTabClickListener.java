/*
 * Switches the balance-detail list between its three tabs. A click on the left, center or right
 * tab sets the fragment's static currentTab to 1, 2 or 3. It then either reloads that tab from the
 * server or redraws its cached rows. Last, it marks the clicked tab pressed and the other two
 * normal, in both background and text color. Clicks on views with other ids change nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class BalanceDetailTabClickListener implements View.OnClickListener {

    final WalletBalanceDetailListFragment fragment;

    BalanceDetailTabClickListener(WalletBalanceDetailListFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View view) {
        // Every case keeps the same order: set currentTab first, because loadData and
        // showStoredTabContent are given that value, then load or show, then restyle all three
        // buttons.
        switch (view.getId()) {

            case R.id.balance_detail_list_tab_left: {
                WalletBalanceDetailListFragment.currentTab = 1;
                // A network load happens when the tab's static cache is null or empty, or when the
                // fragment has no adapter yet; e.g. allItems holding 12 rows with an adapter
                // present shows the cached rows instead.
                if (null == WalletBalanceDetailListFragment.allItems
                        || WalletBalanceDetailListFragment.allItems.size() == 0
                        || fragment.adapter == null) {
                    // The network-error and empty layouts are hidden before the forced reload, and
                    // loadData gets true as its second argument, as the refresh button passes.
                    fragment.hideNetworkErrorAndEmptyLayouts();
                    fragment.loadData(WalletBalanceDetailListFragment.currentTab, true);
                } else {
                    // Shows the cached rows without a network call. allFinished is passed along
                    // with the tab.
                    fragment.showStoredTabContent(WalletBalanceDetailListFragment.currentTab, WalletBalanceDetailListFragment.allFinished);
                }
                // Exactly one tab ends up pressed: here the left button gets the pressed
                // background and text color and the other two get the normal ones.
                fragment.tabLeftButton.setBackgroundResource(R.drawable.tab_box_left_pressed);
                fragment.tabCenterButton.setBackgroundResource(R.drawable.tab_box_center_normal);
                fragment.tabRightButton.setBackgroundResource(R.drawable.tab_box_right_normal);
                fragment.tabLeftButton.setTextColor(fragment.getResources().getColor(R.color.custom_tab_button_pressed_text_color));
                fragment.tabCenterButton.setTextColor(fragment.getResources().getColor(R.color.custom_tab_button_normal_text_color));
                fragment.tabRightButton.setTextColor(fragment.getResources().getColor(R.color.custom_tab_button_normal_text_color));
                break;
            }
            case R.id.balance_detail_list_tab_center: {
                // Center tab uses mode 2, backed by the static incomeItems cache and the
                // incomeFinished flag.
                WalletBalanceDetailListFragment.currentTab = 2;
                if (null == WalletBalanceDetailListFragment.incomeItems
                        || WalletBalanceDetailListFragment.incomeItems.size() == 0
                        || fragment.adapter == null) {
                    fragment.hideNetworkErrorAndEmptyLayouts();
                    fragment.loadData(WalletBalanceDetailListFragment.currentTab, true);
                } else {
                    // incomeFinished goes along with the cached income rows, in the same role
                    // allFinished plays for the left tab.
                    fragment.showStoredTabContent(WalletBalanceDetailListFragment.currentTab, WalletBalanceDetailListFragment.incomeFinished);
                }

                fragment.tabLeftButton.setBackgroundResource(R.drawable.tab_box_left_normal);
                fragment.tabCenterButton.setBackgroundResource(R.drawable.tab_box_center_pressed);
                fragment.tabRightButton.setBackgroundResource(R.drawable.tab_box_right_normal);

                fragment.tabLeftButton.setTextColor(fragment.getResources().getColor(R.color.custom_tab_button_normal_text_color));
                fragment.tabCenterButton.setTextColor(fragment.getResources().getColor(R.color.custom_tab_button_pressed_text_color));
                fragment.tabRightButton.setTextColor(fragment.getResources().getColor(R.color.custom_tab_button_normal_text_color));
                break;
            }
            case R.id.balance_detail_list_tab_right: {
                // Right tab uses mode 3, backed by expenseItems and expenseFinished; the styling
                // below marks only the right button pressed.
                WalletBalanceDetailListFragment.currentTab = 3;
                if (null == WalletBalanceDetailListFragment.expenseItems
                        || WalletBalanceDetailListFragment.expenseItems.size() == 0
                        || fragment.adapter == null) {
                    fragment.hideNetworkErrorAndEmptyLayouts();
                    fragment.loadData(WalletBalanceDetailListFragment.currentTab, true);
                } else {
                    fragment.showStoredTabContent(WalletBalanceDetailListFragment.currentTab, WalletBalanceDetailListFragment.expenseFinished);
                }
                fragment.tabLeftButton.setBackgroundResource(R.drawable.tab_box_left_normal);
                fragment.tabCenterButton.setBackgroundResource(R.drawable.tab_box_center_normal);
                fragment.tabRightButton.setBackgroundResource(R.drawable.tab_box_right_pressed);
                fragment.tabLeftButton.setTextColor(fragment.getResources().getColor(R.color.custom_tab_button_normal_text_color));
                fragment.tabCenterButton.setTextColor(fragment.getResources().getColor(R.color.custom_tab_button_normal_text_color));
                fragment.tabRightButton.setTextColor(fragment.getResources().getColor(R.color.custom_tab_button_pressed_text_color));
                break;
            }
        }
    }
}
