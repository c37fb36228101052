/*
 * Fills endTimeOne with the pair picked in the time dialog opened by TraderTimeClickListener.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class EndTimeOneListener implements OnProvinceCitySelectedListener {

    private final TraderTimeClickListener parent;

    EndTimeOneListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        // Only the second value is padded: 2014 and 12 give "2014-12", 2014 and 7 give "2014-07".
        String years = province + "-" + String.format("%02d", city);
        parent.fragment.endTimeOne.setText(years);
    }
}
