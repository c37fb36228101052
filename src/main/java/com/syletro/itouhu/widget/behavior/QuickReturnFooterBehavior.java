/*
 * Quick-return footer: vertical nested scrolling adds up in scrollOffset. Once that sum passes the
 * footer's height going down, the footer slides out, and any upward sum slides it back. The hiding
 * and showing flags are set here and cleared by the two listeners, so one hide or show is not
 * started again while it runs.
 */
package com.syletro.itouhu.widget.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    private int scrollOffset;
    boolean showing;
    boolean hiding;

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Unlike the other behaviors here, any set of axes that includes vertical is accepted.
        return  (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    // Hides the footer once scrolled down past its height, shows it again when scrolling up.
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // A change of direction drops the running animation and restarts the count: an offset of
        // -30 followed by a dy of 10 gives 10, not -20.
        if (dy > 0 && scrollOffset < 0 || dy < 0 && scrollOffset > 0) {
            child.animate().cancel();
            scrollOffset = 0;
        }
        scrollOffset += dy;
        // The scroll must pass the full height before the footer hides, so small downward jitters
        // leave it in place.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !hiding) {
            hide(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.GONE && !showing) {
            show(child);
        }
    }

    void hide(View view) {
        hiding = true;
        ViewPropertyAnimator animator = view.animate()
                .translationY(view.getHeight())
                .setInterpolator(interpolator)
                .setDuration(200);
        animator.setListener(new QuickReturnHideListener(this, view));
        animator.start();
    }

    void show(View view) {
        showing = true;
        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(200);
        animator.setListener(new QuickReturnShowListener(this, view));
        animator.start();
    }

}
