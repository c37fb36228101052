/*
 * Starts the wallet's background loads and provides empty hooks that subclasses override to
 * receive results. Each load keeps its own task field and starts a new task only when none exists
 * or the previous one has finished, so repeated calls while a task is running do nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.BankItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.widget.CustomToast;

import java.util.List;

/**
 * Base fragment for wallet related pages
 */

public class BaseWalletFragment extends BaseFragment {
    static final String TAG = BaseWalletFragment.class.getSimpleName();

    private AsyncTask<Object, Integer, Boolean> walletTask = null;
    private AsyncTask<Object, Integer, Boolean> orderListTask = null;
    private AsyncTask<Object, Integer, Boolean> couponListTask = null;

    /**
     * Load wallet information of the user
     */
    public void loadWallet() {

        // loadWallet checks the network itself rather than login. When offline it shows a toast
        // and calls onNetworkUnavailable instead of starting a task.
        if (walletTask == null || AsyncTask.Status.FINISHED == walletTask.getStatus()) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                // The task is built with this fragment, the activity and the stored user id.
                walletTask = new PersonCertificationTask(
                        this, getActivity(), AppPrefs.getUserId(getActivity())).execute();
            }
            else {
                CustomToast.makeText(getActivity(),
                        getActivity().getString(R.string.toast_error_network_unreachable)).show();
                onNetworkUnavailable();
            }
        }
    }

    /**
     * Load coupon list
     */
    final public void loadCouponList() {

        // The login and network check runs before the running-task check, so a blocked call never
        // replaces the stored task.
        if (checkLoginAndNetwork(getActivity())) {
            if (couponListTask == null || AsyncTask.Status.FINISHED == couponListTask.getStatus()) {
                couponListTask = new BalanceLoadTask(
                        this, getActivity(), AppPrefs.getUserId(getActivity())).execute();
            }
        }
    }

    /**
     * Load order list
     */
    final public void loadOrderList() {

        if (checkLoginAndNetwork(getActivity())) {
            if (orderListTask == null || AsyncTask.Status.FINISHED == orderListTask.getStatus()) {
                orderListTask = new BankcardListTask(
                        this, getActivity(), AppPrefs.getUserId(getActivity())).execute();
            }
        }
    }

    /**
     * Handle wallet events
     */
    public void onWalletEvent(int event, String bonus, String remaining) { }

    /**
     * Reset hook, empty by default
     */
    public void onReset() { }

    /**
     * Empty hook
     */
    public static void onDataReset() { }

    /**
     * To be override
     */
    public void onWalletRefresh() { }

    /**
     * Receive loaded items
     */
    public void onItemsLoaded(List<BankItem> itemList) { }
}
