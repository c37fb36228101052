package com.syletro.itouhu.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletro.itouhu.R;

/**
 * 关于我们: the about page of the settings (SettingsActivity page 3), with the app's name, its
 * version and what it offers.
 */
public class SettingsAboutFragment extends BaseFragment {

    public static SettingsAboutFragment newInstance() {
        return new SettingsAboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_about, container, false);
        TextView versionText = (TextView) view.findViewById(R.id.setting_about_version);
        // The version line stays empty when the package lookup fails, like the settings' update row.
        try {
            String versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionText.setText(getString(R.string.setting_about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }
}
