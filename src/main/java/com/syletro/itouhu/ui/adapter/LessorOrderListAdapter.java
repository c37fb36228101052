/*
 * Drives a RecyclerView of rental orders followed by a single load-more footer row. getItemCount
 * adds one to the list size, and getItemViewType marks only the last position as type 1, so
 * onCreateViewHolder inflates the footer there and an order row everywhere else. Order rows are
 * filled from LiverOrderItem fields and route clicks through a LessorItemClickListener, which is
 * given this adapter and the holder. The footer's look follows the state field set by setState.
 * The list is the caller's own object, changed in place by setItems and addItems.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.LiverOrderItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.List;

public class LessorOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = LessorOrderListAdapter.class.getSimpleName();

    private final List<LiverOrderItem> items;
    private final Context context;
    ItemSelectListener listener = null;
    /**
     * Footer state: 0 shows the load-more prompt with no spinner, 1 shows the spinner with loading
     * text, and 3 shows the no-more text. Any other value leaves the footer views as they were
     * last bound.
     */
    private int state = 0;

    public LessorOrderListAdapter(Context context, List<LiverOrderItem> newValues) {
        this.items = newValues;
        this.context = context;
    }

    /**
     * 设置listener
     */
    public final void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 is an order row and type 1 is the footer; getItemViewType produces no other type.
        if (type == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lessor_order_list_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (type == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loading_more_view, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            itemHolder.softwareName.setText(items.get(position).getSceneName());
            itemHolder.nickname.setText(items.get(position).getNickname());
            itemHolder.beginTime.setText(items.get(position).getBeginText());
            itemHolder.endTime.setText(items.get(position).getEndText());
            itemHolder.rentDays.setText(String.valueOf(items.get(position).getRentDays()));
            itemHolder.totalAmount.setText(NetworkUtils.formatFixed2(items.get(position).getOrderType()));

            // Any nonzero sex shows the female icon; only 0 shows the male icon.
            if (items.get(position).getSex() != 0) {
                itemHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female));
            } else {
                itemHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male));
            }

            NetworkUtils.loadUserHead(context, items.get(position).getAvatar(), itemHolder.head);

            // The order is stored on the holder and a new listener is attached on every bind, so a
            // recycled row reports the order it currently shows.
            itemHolder.order = items.get(position);
            itemHolder.itemView.setOnClickListener(new LessorItemClickListener(this, itemHolder));
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder fHolder = (FootViewHolder) holder;
            switch (state) {
                case 0:
                    fHolder.progressBar.setVisibility(View.GONE);
                    fHolder.loadingText.setText(R.string.progress_load_more);
                    break;
                case 1:
                    fHolder.progressBar.setVisibility(View.VISIBLE);
                    fHolder.loadingText.setText(R.string.progress_loading_more);
                    break;
                case 3:
                    fHolder.progressBar.setVisibility(View.GONE);
                    fHolder.loadingText.setText(R.string.progress_no_more);
                    break;
            }
        }
    }

    /**
     * 获取
     */
    public final List<LiverOrderItem> getItems() {
        return items;
    }

    /**
     * 设置新的列表
     */
    public final void setItems(List<LiverOrderItem> newItems) {
        // Clears first and then copies, so passing in the list returned by getItems would leave it
        // empty. The whole view is then notified.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * 添加更多的item
     */
    public final void addItems(List<LiverOrderItem> newItems) {
        // Appends without notifying; the caller must call a notify method afterwards for the new
        // rows to appear.
        items.addAll(newItems);
    }

    /**
     * 设置状态
     */
    public final void setState(int state) {
        // Only state 1 triggers a full refresh here; other states appear on the footer's next
        // bind.
        this.state = state;
        if(state == 1) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 5 orders the count is 6, so position 5 gives type
        // 1 and positions 0 to 4 give 0.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows one footer row.
        return items.size() + 1;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ImageView head;
        public final ImageView gender;
        public final TextView softwareName;
        public final TextView nickname;
        public final TextView beginTime;
        public final TextView endTime;
        public final TextView rentDays;
        public final TextView totalAmount;

        public LiverOrderItem order = null;

        public ItemViewHolder(View itemView) {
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

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadingText;
        public final ProgressBar progressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            loadingText = (TextView) itemView.findViewById(R.id.list_loading_more_text);
            progressBar = (ProgressBar) itemView.findViewById(R.id.list_loading_progressbar);
        }
    }
}
