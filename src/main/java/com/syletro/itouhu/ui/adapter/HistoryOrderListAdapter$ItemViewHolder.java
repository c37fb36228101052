package com.syletro.itouhu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.OngoingOrderItem;

/**
 * 历史订单行
 */
public class HistoryOrderListAdapter$ItemViewHolder extends RecyclerView.ViewHolder {
    final TextView softwareName;
    final TextView beginTime;
    final TextView endTime;
    final TextView rentDays;
    final TextView status;
    /** 本行当前显示的订单，点击时读取 */
    OngoingOrderItem order = null;

    HistoryOrderListAdapter$ItemViewHolder(View itemView) {
        super(itemView);
        softwareName = (TextView) itemView.findViewById(R.id.history_order_software_name);
        beginTime = (TextView) itemView.findViewById(R.id.history_order_begin_time);
        endTime = (TextView) itemView.findViewById(R.id.history_order_end_time);
        rentDays = (TextView) itemView.findViewById(R.id.history_order_rent_days);
        status = (TextView) itemView.findViewById(R.id.history_order_status);
    }
}
