/*
 * Lists balance records in a RecyclerView with a footer row after the last record. getItemViewType
 * marks the final position as the footer (type 1), so onCreateViewHolder inflates the footer
 * layout for it and the record layout for the rest. One Holder class serves both kinds of row.
 * setLoadState stores the footer state and redraws only that last row.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.BalanceDetailItem;

import java.util.List;

/**
 * 收支明细列表 adapter: one row per record (amount, title, time) and one trailing footer row whose
 * text follows the load state: 1 more to load, 2 loading, 3 no more.
 */
public class BalanceDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<BalanceDetailItem> items;
    /**
     * Footer state: 2 shows the progress bar with the loading text, 3 the no-more text, and any
     * other value, including the initial 1, the load-more text.
     */
    private int loadState = 1;

    public BalanceDetailListAdapter(Context context, List<BalanceDetailItem> items) {
        // The list is kept by reference, so the fragment's changes show after a notify.
        this.context = context;
        this.items = items;
    }

    /**
     * 设置底部加载状态
     */
    public final void setLoadState(int state) {
        loadState = state;
        // The footer is always the last position: with 5 records the count is 6 and position 5 is
        // redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1; with an empty or null list, position 0 is the footer.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new Holder(LayoutInflater.from(context).inflate(type == 1
                ? R.layout.balance_detail_list_footer : R.layout.balance_detail_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder rowHolder = (Holder) holder;
        if (getItemViewType(position) == 0) {
            // Type 0 positions run from 0 to items.size() - 1, so this index is always in range.
            BalanceDetailItem item = items.get(position);
            rowHolder.amount.setText(item.getAmountText());
            rowHolder.title.setText(item.getTitle());
            rowHolder.time.setText(item.getTimeText());
        } else {
            rowHolder.progressBar.setVisibility(loadState == 2 ? View.VISIBLE : View.GONE);
            if (loadState == 2) {
                rowHolder.loadingText.setText(R.string.progress_loading_more);
            } else if (loadState == 3) {
                rowHolder.loadingText.setText(R.string.progress_no_more);
            } else {
                rowHolder.loadingText.setText(R.string.progress_load_more);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which leaves just the footer.
        return (items != null ? items.size() : 0) + 1;
    }

    /** Holds the views of a record row, or of the footer row (the others stay null). */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView amount;
        final TextView title;
        final TextView time;
        final TextView loadingText;
        final ProgressBar progressBar;

        Holder(View itemView) {
            super(itemView);
            // Each layout holds only its own ids, so findViewById leaves the other row kind's
            // fields null; bind reads only the fields of the row's own type.
            amount = (TextView) itemView.findViewById(R.id.balance_detail_item_amount);
            title = (TextView) itemView.findViewById(R.id.balance_detail_item_title);
            time = (TextView) itemView.findViewById(R.id.balance_detail_item_time);
            loadingText = (TextView) itemView.findViewById(R.id.balance_detail_loading_text);
            progressBar = (ProgressBar) itemView.findViewById(R.id.balance_detail_loading_progressbar);
        }
    }
}
