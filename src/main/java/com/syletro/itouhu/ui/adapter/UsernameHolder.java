/*
 * Caches the single label text view of a SoftwareUsernameAdapter row.
 */
package com.syletro.itouhu.ui.adapter;

import android.widget.TextView;

final class UsernameHolder {
    TextView usernameText;
}
