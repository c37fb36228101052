/*
 * Records the tapped grid cell as the picker's day count and highlights it in the adapter.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.adapter.DaysPickerGridAdapter;
import com.syletro.itouhu.util.AppPrefs;

final class RentDaysItemClickListener implements AdapterView.OnItemClickListener {
    final DialogRentDaysPickerFragment fragment;
    final DaysPickerGridAdapter adapter;

    RentDaysItemClickListener(DialogRentDaysPickerFragment owner, DaysPickerGridAdapter daysAdapter) {
        fragment = owner;
        adapter = daysAdapter;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // User type 1 counts from zero and other types from one, so tapping position 2 sets days
        // to 2 for type 1 and to 3 otherwise.
        if (AppPrefs.getUserType(fragment.activity) == 1) {
            fragment.days = position;
        } else {
            fragment.days = position + 1;
        }
        adapter.setSelectedPosition(position);
    }
}
