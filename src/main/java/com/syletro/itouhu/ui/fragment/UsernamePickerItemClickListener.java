/*
 * Stores the tapped grid position in the picker's selectedDay field and highlights that cell
 * through the days adapter.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.ui.adapter.DaysPickerGridAdapter;
import com.syletro.itouhu.util.AppPrefs;

final class UsernamePickerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final DialogUsernamePickerFragment fragment;
    final DaysPickerGridAdapter adapter;

    UsernamePickerItemClickListener(DialogUsernamePickerFragment owner, DaysPickerGridAdapter daysAdapter)
    {
        fragment = owner;
        adapter = daysAdapter;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // User type 1 keeps the zero-based position and other types add one, so position 0 gives 0
        // or 1.
        if(AppPrefs.getUserType(fragment.activity) == 1)
            fragment.selectedDay = position;
        else
            fragment.selectedDay = position + 1;
        adapter.setSelectedPosition(position);
    }
}
