/*
 * Base for screens that show a tips bar while the user has an ongoing order. initTips finds the
 * bar, hides it and gives it a click listener. refreshOngoingOrder shows the bar when AppPrefs
 * reports ongoing orders and starts the query alarm of ItouhuRentService. registerOrderReceiver
 * listens for the ongoing and none-ongoing order broadcasts through an OngoingOrderReceiver built
 * with this fragment. initTips has to run before the other tips methods, since they use
 * tipsLayout.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.service.ItouhuRentService;
import com.syletro.itouhu.util.AppPrefs;

public class BaseOngoingOrderFragment extends BaseFragment {

    public RelativeLayout tipsLayout;
    public TextView tipsText;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver orderReceiver = new OngoingOrderReceiver(this);

    public final void initTips(View view) {
        final FragmentActivity mActivity = getActivity();
        tipsLayout = (RelativeLayout) view.findViewById(R.id.ongoing_order_tips_layout);
        // The listener receives the activity captured at this point, not one looked up at click
        // time.
        tipsLayout.setOnClickListener(new OngoingOrderClickListener(this, mActivity));
        tipsText = (TextView) view.findViewById(R.id.ongoing_order_tips_text);
        tipsLayout.setVisibility(View.GONE);
    }

    /**
     * This method only ever shows the bar. With no ongoing orders it leaves the current visibility
     * alone and starts no alarm, and the alarm is given the application context.
     */
    public final void refreshOngoingOrder() {
        if (AppPrefs.hasOngoingOrders(getActivity())) {
            setTipsVisible(true);
            ItouhuRentService.startQueryAlarm(getActivity().getApplicationContext());
        }
    }

    public final void setTipsVisible(boolean visible) {
        if (visible) {
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removing any earlier registration first means repeated calls never register the receiver
     * twice.
     */
    public final void registerOrderReceiver() {
        unregisterOrderReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.order.ongoing");
        filter.addAction("com.syletro.itouhu.action.order.none.ongoing");
        broadcastManager.registerReceiver(orderReceiver, filter);
    }

    public final void unregisterOrderReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(orderReceiver);
        }
    }
}
