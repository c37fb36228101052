package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.LiverRuleActivity;

final class OpenLiverRuleListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	OpenLiverRuleListener(LiverCertFragment paramLiverCertFragment) {
		this.fragment = paramLiverCertFragment;
	}

	@Override
	public final void onClick(View paramView) {
        // Started through the fragment, so the fragment must be attached when the click arrives.
        Intent intent = new Intent(fragment.context, LiverRuleActivity.class);
        fragment.startActivity(intent);
	}
}
