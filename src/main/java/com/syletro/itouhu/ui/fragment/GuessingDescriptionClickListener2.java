/*
 * Shows DialogGuessingDescFragment on click, using the host activity's support fragment manager,
 * so the fragment must be attached.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class GuessingDescriptionClickListener2 implements View.OnClickListener {
	
	final MomentsSendGuessingFragment fragment;
	
	GuessingDescriptionClickListener2(MomentsSendGuessingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DialogGuessingDescFragment.newInstance()
		.show(fragment.getActivity().getSupportFragmentManager(), "guessing_description_dialog_fragment");
	}
}
