/*
 * Caches one software row's icon, name, summary and status views for SoftwareManageAdapter.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class SoftwareManageHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView usernameText;
    public TextView statusText;
}
