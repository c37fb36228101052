package com.syletro.itouhu.ui.fragment;

import android.view.View;

/**
 * Any click hands off to SettingsModifyPasswordFragment.submitModifyPassword with the owning fragment.
 */
final class PasswordSubmitClickListener implements View.OnClickListener {
    final SettingsModifyPasswordFragment fragment;

    PasswordSubmitClickListener(SettingsModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SettingsModifyPasswordFragment.submitModifyPassword(fragment);
    }
}
