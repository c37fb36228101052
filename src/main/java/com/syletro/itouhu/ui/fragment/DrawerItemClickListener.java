/*
 * Forwards a drawer list item tap to DrawerFragment's static selectItem with the tapped position;
 * the row view and the row id are not used.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final DrawerFragment fragment;

    DrawerItemClickListener(DrawerFragment owner)
    {
        fragment = owner;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        DrawerFragment.selectItem(fragment, position);
    }
}
