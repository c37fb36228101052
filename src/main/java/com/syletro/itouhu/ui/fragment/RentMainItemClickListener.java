/*
 * Opens the status screen for a tapped order. It saves the order id in AppPrefs, packs the order
 * into a bundle, and picks the status activity by order type.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.ui.LesseeOrderStatusActivity;
import com.syletro.itouhu.ui.LessorOrderStatusActivity;
import com.syletro.itouhu.util.AppPrefs;

final class RentMainItemClickListener implements AdapterView.OnItemClickListener {
    final RentMainFragment fragment;

    RentMainItemClickListener(RentMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String orderId = this.fragment.listAdapter.getOrderAt(position).getOrderId();
        int type = this.fragment.listAdapter.getOrderAt(position).getOrderType();
        // The id is saved before the activity starts.
        AppPrefs.setShowOrderId(RentMainFragment.hostActivity, orderId);

        Bundle orderBundle = Order.toBundle(this.fragment.listAdapter.getOrderAt(position));
        Intent intent;

        // Type 0 opens LesseeOrderStatusActivity and every other type opens
        // LessorOrderStatusActivity, which is the reverse of the type-0-is-lessor grouping used in
        // the load tasks.
        if (type == 0) {
            intent = new Intent(RentMainFragment.hostActivity, LesseeOrderStatusActivity.class);
        } else {
            intent = new Intent(RentMainFragment.hostActivity, LessorOrderStatusActivity.class);
        }

        // The target activity receives the whole order as intent extras.
        intent.putExtras(orderBundle);
        this.fragment.startActivity(intent);
    }
}
