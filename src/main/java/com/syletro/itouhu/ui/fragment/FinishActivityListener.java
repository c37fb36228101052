/*
 * Dialog button listener that finishes the fragment's host activity whichever button was pressed,
 * since the which argument is never read.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

	final LiverCertFragment fragment;

	FinishActivityListener(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
        fragment.getActivity().finish();
	}
}
