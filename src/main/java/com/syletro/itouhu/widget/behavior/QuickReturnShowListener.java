/*
 * Finishes a footer show. Its cancel handler turns the interrupted show into a hide, unless a hide
 * is already under way.
 */
package com.syletro.itouhu.widget.behavior;

import android.animation.Animator;
import android.view.View;

final class QuickReturnShowListener implements Animator.AnimatorListener {

    final QuickReturnFooterBehavior behavior;
    final View view;

    QuickReturnShowListener(QuickReturnFooterBehavior behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Set visible at the start so the footer, which is GONE after a hide, is drawn as it
        // slides up.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        behavior.showing = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        behavior.showing = false;
        if (!behavior.hiding)
            behavior.hide(view);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

}
