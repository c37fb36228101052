/*
 * Background task that loads the stored orders from OrderDao and hands OngoingOrderActivity a
 * single list ordered for display. queryDatabase runs on a worker thread: it splits orders into
 * lessee (type 0) and lessor (type 1) groups, sorts each group with DataOrderComparator and joins
 * them into sortedOrders. onPostExecute then calls onGetListOngoingDone with that list, or
 * onGetListOngoingEmpty when no orders came back.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.widget.sort.DataOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class OngoingOrderLoadTask extends AsyncTask {

    final OngoingOrderActivity activity;
    private Context context;
    private List<Order> sortedOrders;

    OngoingOrderLoadTask(OngoingOrderActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    OngoingOrderLoadTask(OngoingOrderActivity activity, Context context, byte unused) {
        this(activity, context);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryDatabase();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!(Boolean) result) {
            OngoingOrderActivity.onGetListOngoingEmpty(this.activity);
        } else {
            OngoingOrderActivity.onGetListOngoingDone(this.activity, this.sortedOrders);
        }
    }

    @Override
    protected final void onPreExecute() {
    }

    private Boolean queryDatabase() {
        List<Order> orders = new OrderDao(this.context).queryOrderList();
        Boolean loaded;
        // A null or empty list returns false. A non-empty list returns true even if no order has
        // type 0 or 1, and in that case sortedOrders is empty.
        if ((orders != null) && (orders.size() > 0)) {
            List lesseeOrders = new ArrayList<>();
            List lessorOrders = new ArrayList<>();
            for (Order order : orders) {
                int orderType = order.getOrderType();
                if (orderType == 0) {
                    lesseeOrders.add(order);
                    continue;
                }
                if (orderType == 1) {
                    lessorOrders.add(order);
                }
            }
            DataOrderComparator comparator = new DataOrderComparator();
            Collections.sort(lesseeOrders, comparator);
            Collections.sort(lessorOrders, comparator);
            this.sortedOrders = new ArrayList<>();
            // the current user type decides which group comes first
            if (AppPrefs.getUserType(this.context) == 0) {
                this.sortedOrders.addAll(lesseeOrders);
                this.sortedOrders.addAll(lessorOrders);
            } else {
                this.sortedOrders.addAll(lessorOrders);
                this.sortedOrders.addAll(lesseeOrders);
            }
            // Clearing the temporary lists does not touch sortedOrders, because addAll already
            // copied their elements into it.
            lesseeOrders.clear();
            lessorOrders.clear();
            loaded = true;
        } else {
            loaded = false;
        }
        return loaded;
    }

}
