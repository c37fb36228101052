/*
 * Adapts the lessee's software list for a RecyclerView in which the first software doubles as a
 * header card. The optional guide row sits at position 1 and shifts the later software rows down
 * by one, so getItemCount, getItemViewType and onBindViewHolder all go through learningRows() to
 * map positions to list indexes. Header and software rows attach click listeners that hold their
 * holder, whose item or data field names the software shown. The guide row's close button gets a
 * LesseeFooterClickListener.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.ItemInfo;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.List;

/**
 * 租客软件列表：第0行为头部（列表第一个软件），显示新手引导时第1行为引导行（点击后关闭，
 * 回调onMoreClick），其余行为软件。
 */
public class LesseeSoftwareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 是否显示新手引导行；创建适配器时按存储的标记设置，enableHeader后列表只剩头部和软件行
     */
    private static boolean showLearning = true;

    private final Context context;
    private List<ItemInfo> items;
    LesseeActionListener listener = null;

    public LesseeSoftwareListAdapter(Context context, List<ItemInfo> items) {
        this.context = context;
        this.items = items;
        // Each new adapter resets the shared flag from the stored preference; a value of 0 or less
        // hides the guide row.
        showLearning = AppPrefs.getShowLesseeLearning(context) > 0;
    }

    /**
     * 关闭新手引导行，头部之后直接是软件行
     */
    public static void enableHeader() {
        // The flag is static, so this hides the guide for every adapter instance until a
        // constructor reads the preference again; it does not notify any adapter.
        showLearning = false;
    }

    public final void setListener(LesseeActionListener listener) {
        this.listener = listener;
    }

    public final void setData(List<ItemInfo> list) {
        // The new list is kept by reference and all rows are rebound.
        items = list;
        notifyDataSetChanged();
    }

    private int learningRows() {
        // An empty list has no header, so the guide row is dropped too and the count becomes 0.
        return showLearning && !items.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 头部, 1 软件, 2 新手引导
        if (position == 0) {
            return 0;
        }
        // Example with 3 software and the guide on: position 1 is the guide (2), and positions 2
        // and 3 are software (1).
        return position == 1 && learningRows() == 1 ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // The header takes items[0] and so needs no extra row, while the guide adds one: three
        // software give 4 rows with the guide and 3 without.
        return items.size() + learningRows();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == 0) {
            return new HeaderItemViewHolder(
                    inflater.inflate(R.layout.lessee_software_list_header, parent, false));
        } else if (type == 2) {
            View view = inflater.inflate(R.layout.lessee_software_list_learning, parent, false);
            // The close button's listener gets the adapter, not the holder, since the guide row
            // has no data of its own.
            view.findViewById(R.id.lessee_learning_close_btn).setOnClickListener(new LesseeFooterClickListener(this));
            return new FootViewHolder(view);
        }
        return new ItemViewHolder(inflater.inflate(R.layout.lessee_software_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderItemViewHolder) {
            HeaderItemViewHolder header = (HeaderItemViewHolder) holder;
            ItemInfo item = items.get(0);
            header.item = item;
            header.name.setText(item.getName());
            header.feature.setText(item.getFeatureText());
            header.price.setText(String.format(context.getString(R.string.text_amount), NetworkUtils.formatFixed2(item.getFromPrice())));
            NetworkUtils.loadSoftwareIcon(context, item.getSmallImage(), header.icon);
            header.itemView.setOnClickListener(new LesseeHeaderClickListener(this, header));
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Maps position to index: with the guide on, position 2 reads items[1]; without it,
            // position 1 reads items[1], because items[0] is the header.
            ItemInfo item = items.get(position - learningRows());
            itemHolder.data = item;
            itemHolder.name.setText(item.getName());
            // A rate of 45 becomes a rating of 4.5.
            itemHolder.rate.setRating((float) (item.getRate() / 10.0));
            itemHolder.tradeCount.setText(String.format(context.getString(R.string.lessor_rent_cnt), item.getTradeCount()));
            // Prices go through formatFixed2 before filling the amount pattern, as in the header.
            itemHolder.fromPrice.setText(String.format(context.getString(R.string.text_amount), NetworkUtils.formatFixed2(item.getFromPrice())));
            NetworkUtils.loadSoftwareIcon(context, item.getSmallImage(), itemHolder.icon);
            itemHolder.itemView.setOnClickListener(new LesseeItemClickListener(this, itemHolder));
        }
    }

    /**
     * 软件列表头部：列表第一个软件的卡片
     */
    public static class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView feature;
        final TextView price;
        /** 头部当前显示的软件，点击时读取 */
        ItemInfo item = null;

        HeaderItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.software_header_icon);
            name = (TextView) itemView.findViewById(R.id.software_header_name);
            feature = (TextView) itemView.findViewById(R.id.software_header_feature);
            price = (TextView) itemView.findViewById(R.id.software_header_price);
        }
    }

    /**
     * 软件行
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final RatingBar rate;
        final TextView tradeCount;
        final TextView fromPrice;
        /** 本行当前显示的软件，点击时读取 */
        ItemInfo data = null;

        ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.software_item_icon);
            name = (TextView) itemView.findViewById(R.id.software_item_name);
            rate = (RatingBar) itemView.findViewById(R.id.software_item_rate);
            tradeCount = (TextView) itemView.findViewById(R.id.software_item_trade_count);
            fromPrice = (TextView) itemView.findViewById(R.id.software_item_from_price);
        }
    }

    /**
     * 新手引导行
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
