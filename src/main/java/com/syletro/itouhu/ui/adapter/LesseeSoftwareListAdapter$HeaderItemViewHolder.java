package com.syletro.itouhu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.ItemInfo;

/**
 * 软件列表头部：列表第一个软件的卡片
 */
public class LesseeSoftwareListAdapter$HeaderItemViewHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView name;
    final TextView feature;
    final TextView price;
    /** 头部当前显示的软件，点击时读取 */
    ItemInfo item = null;

    LesseeSoftwareListAdapter$HeaderItemViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.software_header_icon);
        name = (TextView) itemView.findViewById(R.id.software_header_name);
        feature = (TextView) itemView.findViewById(R.id.software_header_feature);
        price = (TextView) itemView.findViewById(R.id.software_header_price);
    }
}
