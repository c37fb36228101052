package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * Explains the VIP service of a liver.
 */
public class DialogVipServiceDescFragment extends InfoDialogFragment {

    public static DialogVipServiceDescFragment newInstance() {
        return new DialogVipServiceDescFragment();
    }

    @Override
    int getTitleId() {
        return R.string.dialog_title_vip_service_desc;
    }

    @Override
    int getMessageId() {
        return R.string.dialog_message_vip_service_desc;
    }

    @Override
    View.OnClickListener createCloseListener() {
        return new VipServiceDescDismissListener(this);
    }
}
