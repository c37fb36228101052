/*
 * Routes taps on the user guide settings screen: the help row and the punish row both open
 * HelpActivity with a plain intent carrying no extras, and any other view id is ignored.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.HelpActivity;

final class UserGuideClickListener implements View.OnClickListener {
    final SettingsUserGuideFragment fragment;

    UserGuideClickListener(SettingsUserGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_help_layout: {
                // The intent is built from fragment.context and started through the fragment
                // itself.
                Intent intent = new Intent(fragment.context, HelpActivity.class);
                fragment.startActivity(intent);
                break;
            }
            case R.id.user_punish_layout: {
                Intent intent = new Intent(fragment.context, HelpActivity.class);
                fragment.startActivity(intent);
                break;
            }
        }
    }
}
