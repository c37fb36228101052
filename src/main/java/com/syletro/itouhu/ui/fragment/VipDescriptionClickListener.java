/*
 * Shows the VIP service description as a dialog fragment, using the activity's support fragment
 * manager and a fixed tag.
 */
package com.syletro.itouhu.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

final class VipDescriptionClickListener implements View.OnClickListener {
    final SendMessageFragment fragment;

    VipDescriptionClickListener(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DialogVipServiceDescFragment sendMessagePriceFragment = DialogVipServiceDescFragment.newInstance();
        // getActivity returns null when the fragment is not attached, so this click requires an
        // attached fragment.
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();

        // The tag lets the fragment manager find this dialog again later.
        sendMessagePriceFragment.show(fm, "vip_service_description_dialog_fragment");
    }

}
