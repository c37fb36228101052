package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Icon, title and subtitle views of one list row, kept so the row can be reused.
 */
final class ItemHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
}
