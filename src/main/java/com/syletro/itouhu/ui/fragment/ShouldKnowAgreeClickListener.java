/*
 * Records that the lessor has agreed, notifies the fragment's listener if one is set, and then
 * logs a statistics event.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.util.AppPrefs;

final class ShouldKnowAgreeClickListener implements View.OnClickListener {
    final LessorShouldKnowFragment fragment;

    ShouldKnowAgreeClickListener(LessorShouldKnowFragment lessorShouldKnowFragment) {
        this.fragment = lessorShouldKnowFragment;
    }

    @Override
    public final void onClick(View view) {
        // The preference is saved before the listener runs, so the agreement persists even when no
        // listener is set.
        AppPrefs.setLessorKnown(this.fragment.context, true);
        if (this.fragment.listener != null) {
            this.fragment.listener.onAgreed();
        }
        StatService.onEvent(this.fragment.context, "lessor grab", "agree should know", 1);
    }
}
