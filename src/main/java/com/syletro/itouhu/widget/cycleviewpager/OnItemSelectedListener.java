/*
 * Callback for a tapped banner, given its AdInfo, or null when the pager has no AdInfo list.
 */
package com.syletro.itouhu.widget.cycleviewpager;

import com.syletro.itouhu.net.model.AdInfo;

public abstract interface OnItemSelectedListener {

    public abstract void onItemSelected(AdInfo info);
}
