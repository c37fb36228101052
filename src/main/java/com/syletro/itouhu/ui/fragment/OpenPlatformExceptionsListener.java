/*
 * Click listener that opens PlatformExceptionsActivity. It builds an explicit intent from the
 * fragment's context, passes no extras and starts it through the fragment.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.PlatformExceptionsActivity;

final class OpenPlatformExceptionsListener implements View.OnClickListener {

	final LiverCertFragment fragment;

	OpenPlatformExceptionsListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
        Intent intent = new Intent(fragment.context, PlatformExceptionsActivity.class);
        fragment.startActivity(intent);
	}
}
