/*
 * Loads the saved orders from the local OrderDao off the UI thread and splits them into type 0 and
 * type 1 groups. It sorts each group with DataOrderComparator and always puts the type-1 group
 * before the type-0 group. onPostExecute passes the list to the fragment's onGetListOngoingDone,
 * or calls onGetListOngoingEmpty when no orders were stored.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.widget.sort.DataOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class RentMainOrderLoadTask extends AsyncTask<Object, Object, Boolean> {
    final RentMainFragment fragment;

    private Context context;

    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * UI thread.
     */
    private List<Order> orders = null;

    RentMainOrderLoadTask(RentMainFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        boolean result = false;

        List<Order> onGoingList = new OrderDao(context).queryOrderList();

        if ((onGoingList != null) && (onGoingList.size() > 0)) {
            List<Order> lessorList = new ArrayList<Order>();
            List<Order> lesseeList = new ArrayList<Order>();

            for (Order order : onGoingList) {
                int type = order.getOrderType();

                // Orders whose type is neither 0 nor 1 land in neither group and are dropped.
                if (type == 0) {
                    lessorList.add(order);
                    continue;
                }

                if (type == 1) {
                    lesseeList.add(order);
                }
            }

            DataOrderComparator comparator = new DataOrderComparator();
            Collections.sort(lessorList, comparator);
            Collections.sort(lesseeList, comparator);

            // The order is fixed here, whatever the user type: type-1 orders come first, then
            // type-0 orders.
            this.orders = new ArrayList<Order>();
            this.orders.addAll(lesseeList);
            this.orders.addAll(lessorList);

            // Clearing the temporary lists leaves orders intact, because addAll already copied the
            // references into it.
            lessorList.clear();
            lesseeList.clear();
            result = true;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            // Reached when the query returned null or no rows.
            RentMainFragment.onGetListOngoingEmpty(fragment);
        } else {
            RentMainFragment.onGetListOngoingDone(fragment, this.orders);
        }
    }

}
