package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final DrawerFragment fragment;

    DrawerItemClickListener(DrawerFragment drawerfragment)
    {
        fragment = drawerfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The clicked position goes to the fragment as is, with no bounds check here.
        DrawerFragment.selectItem(fragment, i);
    }
}
