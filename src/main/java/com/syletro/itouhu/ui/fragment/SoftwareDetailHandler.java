/*
 * Applies the software detail that LoadSoftwareDetailTask sends as a Message to the detail
 * fragment's fields and views, then shows the price layouts.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.R;

final class SoftwareDetailHandler extends Handler {
    final LesseeSoftwareDetailFragment fragment;

    SoftwareDetailHandler(LesseeSoftwareDetailFragment fragment) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // the view updates below run on that thread.
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(msg.what == LesseeSoftwareDetailFragment.messageWhat) {
            Bundle bData = msg.getData();
            // These integer prices stay on the fragment, and LaunchConfigClickListener later
            // passes them on unchanged.
            fragment.dayPrice = bData.getInt("s_upd");
            fragment.weekPrice = bData.getInt("s_upw");
            fragment.monthPrice = bData.getInt("s_upm");
            // Each price goes through the same format string divided by 100; for example, 1250
            // becomes 12.5.
            fragment.dayPriceView.setText(String.format(fragment.activity.getString(R.string.text_software_detail_uprice), Double.valueOf((double)fragment.dayPrice / 100D)));
            fragment.weekPriceView.setText(String.format(fragment.activity.getString(R.string.text_software_detail_uprice), Double.valueOf((double)fragment.weekPrice / 100D)));
            fragment.monthPriceView.setText(String.format(fragment.activity.getString(R.string.text_software_detail_uprice), Double.valueOf((double)fragment.monthPrice / 100D)));
            fragment.featureView.setText(bData.getString("s_ft"));
            fragment.descView.setText(bData.getString("s_dsc"));
            LesseeSoftwareDetailFragment.showPriceLayouts(fragment);
        }
    }
}
