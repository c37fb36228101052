/*
 * Shows a guide screen with two clickable rows, help and punishment, that share a single
 * UserGuideClickListener.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;

/**
 * 用户指引
 */
public class SettingsUserGuideFragment extends BaseFragment {

    private RelativeLayout userHelpLayout,userPunishLayout;
    private static final String TAG = SettingsUserGuideFragment.class.getSimpleName();
    /**
     * 获取用户指引界面实例
     */
    public static SettingsUserGuideFragment newInstance() {
        return new SettingsUserGuideFragment();
    }

    Context context;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context =getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_user_guide, container, false);
        userHelpLayout = (RelativeLayout)view.findViewById(R.id.user_help_layout);
        userPunishLayout = (RelativeLayout)view.findViewById(R.id.user_punish_layout);
        // Clickability is set explicitly, although setOnClickListener below would also make each
        // row clickable.
        userHelpLayout.setClickable(true);
        userPunishLayout.setClickable(true);
        userHelpLayout.setOnClickListener(clickListener);
        userPunishLayout.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Built as a field initializer, so the one listener already exists when onCreateView hands it
     * to both rows.
     */
    private View.OnClickListener clickListener = new UserGuideClickListener(this);
}
