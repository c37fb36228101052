/*
 * Item click handler on the ongoing-order list that opens the status screen for the tapped order.
 * The order's fields travel as intent extras built by Order.toBundle.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.util.AppPrefs;

final class OngoingOrderItemClickListener implements AdapterView.OnItemClickListener {

    final OngoingOrderActivity activity;

    OngoingOrderItemClickListener(OngoingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String orderId = this.activity.orderAdapter.getOrderAt(position).getOrderId();
        int orderType = this.activity.orderAdapter.getOrderAt(position).getOrderType();
        // The order id is saved to preferences before the status screen starts. Type 0 opens the
        // lessee screen; any other type, such as 1, opens the lessor screen.
        AppPrefs.setShowOrderId(this.activity.context, orderId);
        Bundle bundle = Order.toBundle(this.activity.orderAdapter.getOrderAt(position));
        Intent intent;
        if (orderType == 0) {
            intent = new Intent(this.activity, LesseeOrderStatusActivity.class);
        } else {
            intent = new Intent(this.activity, LessorOrderStatusActivity.class);
        }
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
