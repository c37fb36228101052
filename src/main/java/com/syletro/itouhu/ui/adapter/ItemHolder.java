package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Icon, name and letter views of one list row, kept so the row can be reused.
 */
final class ItemHolder {
    ImageView icon;
    TextView name;
    TextView letterText;
}
