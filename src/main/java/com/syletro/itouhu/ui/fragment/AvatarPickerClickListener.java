/*
 * Shows the photo source popup at the bottom centre of the profile root view. The popup is stored
 * in the fragment so the item listener can reach it through this object and close it.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.Gravity;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.PhotoPopupWindow;

final class AvatarPickerClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    AvatarPickerClickListener(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        // Each click builds a new popup that replaces the stored one, and its item clicks go to
        // AvatarPickerItemClickListener.
        fragment.photoPopup = new PhotoPopupWindow(fragment.context, new AvatarPickerItemClickListener(this));
        fragment.photoPopup.showAtLocation(
                (View) fragment.getActivity().findViewById(R.id.user_info_root_view),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
