/*
 * Hides any footer view as content scrolls: a downward nested scroll slides the view out by its
 * height plus its bottom margin, and an upward scroll makes it visible and slides it back to rest.
 * FooterMenuAnimationListener is attached to the hide slide. It drives the animating flag and sets
 * GONE at the end, which is the state the show branch looks for.
 */
package com.syletro.itouhu.widget.behavior;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class FooterMenuBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Guards against stacking hides; it is true from the listener's start callback until its end
     * or cancel callback.
     */
    boolean animating = false;

    public FooterMenuBehavior(Context context, AttributeSet attrs) {

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       View child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // dyConsumed is how far the scrolling child actually moved, so a scroll that is blocked at
        // either end has a value of 0 and triggers neither branch.
        if (dyConsumed > 0 && !this.animating && child.getVisibility() == View.VISIBLE){
            if (Build.VERSION.SDK_INT >= 14) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                int bottomMargin = layoutParams instanceof ViewGroup.MarginLayoutParams
                        ? ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin : 0;
                ViewCompat.animate(child)
                        .translationY(child.getHeight() + bottomMargin)
                        .setInterpolator(interpolator)
                        .withLayer()
                        .setListener(new FooterMenuAnimationListener(this))
                        .start();
            }
        }else if(dyConsumed < 0 && child.getVisibility() != View.VISIBLE){
            // Below API level 14 this line alone restores the footer, with no slide, and the hide
            // branch above does nothing.
            child.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= 14) {
                ViewCompat.animate(child)
                        .translationY(0)
                        .setInterpolator(interpolator)
                        .withLayer()
                        .setListener(null)
                        .start();
            }
        }
    }
}
