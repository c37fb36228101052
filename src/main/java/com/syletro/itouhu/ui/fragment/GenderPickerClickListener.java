/*
 * Opens a bottom wheel picker over the profile root view with the fragment's gender entries. The
 * fragment is registered as its listener to receive the choice.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.Gravity;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.WheelPickerPopup;

final class GenderPickerClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    GenderPickerClickListener(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        // Type 1 is the same number that ProfileHandler handles as gender.
        final WheelPickerPopup popup = new WheelPickerPopup(fragment.context, 1, fragment.genders);
        popup.showAtLocation((View) fragment.getActivity().findViewById(R.id.user_info_root_view), Gravity.BOTTOM, 0, 0);
        popup.setListener(fragment);
    }
}
