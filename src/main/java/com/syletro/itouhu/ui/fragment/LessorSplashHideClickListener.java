/*
 * Hides the fragment's learning layout with GONE, so it no longer takes space, and calls
 * AppPrefs.clearShowLessorLearning with the fragment's context.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.util.AppPrefs;

final class LessorSplashHideClickListener implements View.OnClickListener {

    final LessorSplashFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.learningLayout.setVisibility(View.GONE);
        AppPrefs.clearShowLessorLearning(fragment.context);
    }

    LessorSplashHideClickListener(LessorSplashFragment owner) {
        fragment = owner;
    }
}
