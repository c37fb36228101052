/*
 * Loads the saved orders from the local OrderDao off the UI thread and splits them into type 0 and
 * type 1 groups. It sorts each group with DataOrderComparator and joins the two groups, putting
 * first the group that matches the stored user type. onPostExecute hands the joined list to the
 * fragment's updateOngoingTab, or shows the empty state when no orders were stored.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.widget.sort.DataOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MyOrderLoadTask extends AsyncTask<Object, Object, Boolean> {
    final MyOrderListFragment fragment;

    private Context context;

    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * UI thread.
     */
    private List<Order> orders = null;

    MyOrderLoadTask(MyOrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        boolean result = true;

        List<Order> list = new OrderDao(context).queryOrderList();

        if (list != null && list.size() > 0) {
            List<Order> lessorList = new ArrayList<Order>();
            List<Order> lesseeList = new ArrayList<Order>();

            for (Order order : list) {
                int type = order.getOrderType();

                // Orders whose type is neither 0 nor 1 land in neither group and are dropped from
                // the result.
                if (type == 0) {
                    lessorList.add(order);
                    continue;
                } else if (type == 1) {
                    lesseeList.add(order);
                }
            }

            DataOrderComparator comparator = new DataOrderComparator();
            Collections.sort(lessorList, comparator);
            Collections.sort(lesseeList, comparator);

            orders = new ArrayList<Order>();

            // User type 0 lists type-0 orders first; every other user type lists type-1 orders
            // first.
            if (AppPrefs.getUserType(context) == 0) {
                orders.addAll(lessorList);
                orders.addAll(lesseeList);
            } else {
                orders.addAll(lesseeList);
                orders.addAll(lessorList);
            }

            // Clearing the temporary lists leaves orders intact, because addAll already copied the
            // references into it.
            lessorList.clear();
            lesseeList.clear();
        } else {
            // The query returned null or no rows.
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            fragment.showEmptyState();
        } else {
            MyOrderListFragment.updateOngoingTab(fragment, orders);
        }
    }

}
