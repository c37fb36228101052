/*
 * Handles a long press on a bank card row. It stores the row position on the fragment and shows a
 * delete popup at the bottom centre of the fragment's root view. The popup's click listener is
 * built from this listener, so it reaches the same fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.DeletePopupWindow;

final class BankcardItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final BankcardListFragment fragment;

    BankcardItemLongClickListener(BankcardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        fragment.selectedIndex = position;
        // show delete pop window
        fragment.deletePopup = new DeletePopupWindow(fragment.context, new PopupDeleteClickListener(this));
        fragment.deletePopup.showAtLocation((View) fragment.getActivity().findViewById(R.id.fragment_bankcard_list_root_view),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Returning false leaves the long press unconsumed, so Android may still deliver a normal
        // click for the same touch.
        return false;
    }
}
