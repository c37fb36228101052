/*
 * Shows a fixed description layout in a dialog without a title, whose close button dismisses it
 * through VipServiceDescDismissListener.
 */
package com.syletro.itouhu.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syletro.itouhu.R;

/**
 * Dialog that tells the liver what the VIP service of a viewpoint means; its button closes it.
 */
public class DialogVipServiceDescFragment extends DialogFragment {

    public static DialogVipServiceDescFragment newInstance() {
        return new DialogVipServiceDescFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the dialog gets its content, as requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible, with no
        // default dialog frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_dialog_vip_service_desc, container, false);
        view.findViewById(R.id.vip_service_desc_close).setOnClickListener(new VipServiceDescDismissListener(this));
        return view;
    }
}
