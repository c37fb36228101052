/*
 * Maps the role radio group to fragment.roleChecked: 0 for securities, 1 for investor and -1 for
 * any other id. This includes the -1 that RadioGroup passes when the check is cleared.
 */
package com.syletro.itouhu.ui.fragment;

import android.widget.RadioGroup;

import com.syletro.itouhu.R;

final class RoleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final LiverCertFragment fragment;

	RoleCheckedChangeListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.become_liver_role_securities:
			fragment.roleChecked = 0;
			break;
		case R.id.become_liver_role_investor:
			fragment.roleChecked = 1;
			break;
		default:
			fragment.roleChecked = -1;
			break;
		}
	}
}
