/*
 * Handles a tap on one of the photo popup's items. The popup is closed first, then the camera flow
 * or the gallery path starts depending on which view was tapped.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class AvatarPickerItemClickListener implements View.OnClickListener {

    final AvatarPickerClickListener parent;

    AvatarPickerItemClickListener(final AvatarPickerClickListener par) {
        parent = par;
    }

    @Override
    public final void onClick(final View v) {
        parent.fragment.photoPopup.dismiss();
        switch (v.getId()) {
            case R.id.popup_window_camera:
                UserProfileFragment.startTakePhoto(parent.fragment);
                break;
            case R.id.popup_window_gallery:
                UserProfileFragment.notifyProfileCallback(parent.fragment);
                break;
            // Any other view id only closes the popup.
            default:
        }
    }
}
