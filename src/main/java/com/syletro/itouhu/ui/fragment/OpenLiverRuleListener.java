/*
 * Click listener that opens LiverRuleActivity. It builds an explicit intent from the fragment's
 * context and starts it through the fragment itself, with no extras.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.LiverRuleActivity;

final class OpenLiverRuleListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	OpenLiverRuleListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
        Intent intent = new Intent(fragment.context, LiverRuleActivity.class);
        fragment.startActivity(intent);
	}
}
