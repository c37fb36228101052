/*
 * Caches one directory row's name and letter-header text views for SoftwareDirectoryAdapter.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.TextView;

final class DirectoryItemHolder {
    /**
     * 软件名称
     */
    TextView nameView;
    /**
     * 首字母
     */
    TextView letterView;
}
