/*
 * Finishes a footer hide. Its end handler makes the footer GONE, and its cancel handler hands off
 * to a show so the footer comes back.
 */
package com.syletro.itouhu.widget.behavior;

import android.animation.Animator;
import android.view.View;

final class QuickReturnHideListener implements Animator.AnimatorListener {

    final QuickReturnFooterBehavior behavior;
    final View view;

    QuickReturnHideListener(QuickReturnFooterBehavior behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        behavior.hiding = false;
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        behavior.hiding = false;
        // The check avoids starting a second show while one is already running.
        if (!behavior.showing)
            behavior.show(view);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

}
