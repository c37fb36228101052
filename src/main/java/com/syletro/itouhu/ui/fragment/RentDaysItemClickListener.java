package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.adapter.DaysPickerGridAdapter;
import com.syletro.itouhu.util.AppPrefs;

final class RentDaysItemClickListener implements AdapterView.OnItemClickListener {
    final DialogRentDaysPickerFragment fragment;
    final DaysPickerGridAdapter adapter;

    RentDaysItemClickListener(DialogRentDaysPickerFragment dialogrentdayspickerfragment, DaysPickerGridAdapter dayspickergridadapter) {
        fragment = dialogrentdayspickerfragment;
        adapter = dayspickergridadapter;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // User type 1 uses the grid position as the day count, while other types add one. So
        // position 0 gives 0 or 1.
        if (AppPrefs.getUserType(fragment.activity) == 1) {
            fragment.days = i;
        } else {
            fragment.days = i + 1;
        }
        // The highlight always uses the raw grid position.
        adapter.setSelectedPosition(i);
    }
}
