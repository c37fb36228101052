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

    UsernamePickerItemClickListener(DialogUsernamePickerFragment dialogusernamepickerfragment, DaysPickerGridAdapter dayspickergridadapter)
    {
        fragment = dialogusernamepickerfragment;
        adapter = dayspickergridadapter;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // User type 1 stores the grid position as is, while other types add one. So position 2
        // gives 2 or 3.
        if(AppPrefs.getUserType(fragment.activity) == 1)
            fragment.selectedDay = i;
        else
            fragment.selectedDay = i + 1;
        // The highlight always uses the raw grid position.
        adapter.setSelectedPosition(i);
    }
}
