package com.syletro.itouhu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.LiverOrderItem;

public class LessorOrderListAdapter$ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Refers to the same view as the superclass field it hides, since both come from the
     * constructor argument.
     */
    public final View itemView;
    public final ImageView head;
    public final ImageView gender;
    public final TextView softwareName;
    public final TextView nickname;
    public final TextView beginTime;
    public final TextView endTime;
    public final TextView rentDays;
    public final TextView totalAmount;

    /**
     * Set on every bind so the click listener reads the order this row currently shows; null until
     * the first bind.
     */
    public LiverOrderItem order = null;

    public LessorOrderListAdapter$ItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        head = (ImageView) itemView.findViewById(R.id.order_item_head);
        gender = (ImageView) itemView.findViewById(R.id.order_item_gender);
        softwareName = (TextView) itemView.findViewById(R.id.order_item_software_name);
        nickname = (TextView) itemView.findViewById(R.id.order_item_nickname);
        beginTime = (TextView) itemView.findViewById(R.id.order_item_begin_time);
        endTime = (TextView) itemView.findViewById(R.id.order_item_end_time);
        rentDays = (TextView) itemView.findViewById(R.id.order_item_rent_days);
        totalAmount = (TextView) itemView.findViewById(R.id.order_item_total_amount);
    }
}
