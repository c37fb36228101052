/*
 * Adapts a list of finished orders for a RecyclerView, followed by one footer row that reports
 * paging. The adapter changes the list passed in: setOrders replaces its contents and notifies,
 * while appendOrders and setLoadState change data or state without any notify, so the caller must
 * refresh the view. Each order row gets a fresh OrderItemClickListener holding its view holder,
 * whose order field names the order currently shown.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.OngoingOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单列表，末尾一行为加载更多的提示行。数据行位于 0 到 orders.size() - 1。
 */
public class HistoryOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<OngoingOrderItem> orders;
    /**
     * Null until setOrderClickCallback is called.
     */
    OrderClickCallback clickListener = null;
    /**
     * 提示行状态：0、1 提示上拉加载，2 正在加载，3 没有更多
     */
    private int loadState = 0;

    public HistoryOrderListAdapter(Context context, List<OngoingOrderItem> orders) {
        this.context = context;
        this.orders = orders;
    }

    public final void setOrderClickCallback(OrderClickCallback callback) {
        clickListener = callback;
    }

    public final void setLoadState(int state) {
        // No notify here; the footer shows the new state on its next bind.
        loadState = state;
    }

    /**
     * 替换全部订单；newOrders 可以是另一个列表的同一份内容，先复制再替换
     */
    public final void setOrders(List<OngoingOrderItem> newOrders) {
        // Copying first keeps this working when newOrders is orders itself, because clearing would
        // otherwise empty the source before addAll read it.
        List<OngoingOrderItem> copy = new ArrayList<>(newOrders);
        orders.clear();
        orders.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * 追加一页订单，不发送刷新通知
     */
    public final void appendOrders(List<OngoingOrderItem> newOrders) {
        // The new rows appear only after the caller notifies the adapter.
        orders.addAll(newOrders);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 orders the count is 11, and only position 10 is the footer (type 1).
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return orders.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == 1) {
            // The footer reuses LessorOrderListAdapter's holder, which supplies the progressBar
            // and loadingText fields bound below.
            return new LessorOrderListAdapter.FootViewHolder(
                    inflater.inflate(R.layout.history_order_list_footer, parent, false));
        }
        return new ItemViewHolder(
                inflater.inflate(R.layout.history_order_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            OngoingOrderItem order = orders.get(position);
            // Stored so that a tap reads the order this recycled holder currently shows, not the
            // one it was first bound to.
            itemHolder.order = order;
            itemHolder.softwareName.setText(order.getSceneName());
            itemHolder.beginTime.setText(order.getBeginTimeText());
            itemHolder.endTime.setText(order.getEndTimeText());
            // The rent-days string resource is a format pattern filled with the order's day count.
            itemHolder.rentDays.setText(String.format(context.getString(R.string.text_rent_days), order.getRentDays()));
            // 0 已完成；6、7、8 已取消
            if (order.getStatus() == 0) {
                itemHolder.status.setText(R.string.order_status_complete);
            } else if (order.getStatus() >= 6 && order.getStatus() <= 8) {
                itemHolder.status.setText(R.string.order_status_cancel);
            } else {
                itemHolder.status.setText(R.string.order_status_error);
            }
            // A new listener is set on every bind, replacing the one from the holder's previous
            // order.
            itemHolder.itemView.setOnClickListener(new OrderItemClickListener(this, itemHolder));
        } else if (holder instanceof LessorOrderListAdapter.FootViewHolder) {
            LessorOrderListAdapter.FootViewHolder footer = (LessorOrderListAdapter.FootViewHolder) holder;
            footer.progressBar.setVisibility(loadState == 2 ? View.VISIBLE : View.GONE);
            // States 0 and 1 both fall through to the load-more text.
            if (loadState == 2) {
                footer.loadingText.setText(R.string.progress_loading_more);
            } else if (loadState == 3) {
                footer.loadingText.setText(R.string.progress_no_more);
            } else {
                footer.loadingText.setText(R.string.progress_load_more);
            }
        }
    }

    /**
     * 历史订单行
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView softwareName;
        final TextView beginTime;
        final TextView endTime;
        final TextView rentDays;
        final TextView status;
        /** 本行当前显示的订单，点击时读取 */
        OngoingOrderItem order = null;

        ItemViewHolder(View itemView) {
            super(itemView);
            softwareName = (TextView) itemView.findViewById(R.id.history_order_software_name);
            beginTime = (TextView) itemView.findViewById(R.id.history_order_begin_time);
            endTime = (TextView) itemView.findViewById(R.id.history_order_end_time);
            rentDays = (TextView) itemView.findViewById(R.id.history_order_rent_days);
            status = (TextView) itemView.findViewById(R.id.history_order_status);
        }
    }
}
