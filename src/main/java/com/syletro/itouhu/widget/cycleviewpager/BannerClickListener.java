/*
 * Reports a banner tap to the pager's OnItemSelectedListener, passing the AdInfo at
 * currentPosition minus one, or null when the pager has no AdInfo list.
 */
package com.syletro.itouhu.widget.cycleviewpager;

import android.view.View;

import com.syletro.itouhu.net.model.AdInfo;

final class BannerClickListener implements View.OnClickListener {

    final BannerAdapter adapter;

    BannerClickListener(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.pager.items != null) {
            OnItemSelectedListener listener = adapter.pager.listener;
            // The minus one matches onPageSelected, which in loop mode also uses currentPosition
            // minus one as the real banner index.
            AdInfo info = adapter.pager.items.get(adapter.pager.currentPosition - 1);
            int position = adapter.pager.currentPosition;
            listener.onItemSelected(info);
        } else {
            OnItemSelectedListener listener = adapter.pager.listener;
            int position = adapter.pager.currentPosition;
            listener.onItemSelected(null);
        }
    }
}
