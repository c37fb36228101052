/*
 * Tracks the footer menu's hide slide, holding the behavior's animating flag true while the slide
 * runs.
 */
package com.syletro.itouhu.widget.behavior;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

final class FooterMenuAnimationListener implements ViewPropertyAnimatorListener {

    final FooterMenuBehavior behavior;

    FooterMenuAnimationListener(FooterMenuBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationStart(View view) {
        this.behavior.animating = true;
    }

    @Override
    public void onAnimationCancel(View view) {
        this.behavior.animating = false;
    }

    @Override
    public void onAnimationEnd(View view) {
        this.behavior.animating = false;
        // Leaving the footer GONE is what lets the behavior's show branch bring it back on the
        // next upward scroll.
        view.setVisibility(View.GONE);
    }
}
