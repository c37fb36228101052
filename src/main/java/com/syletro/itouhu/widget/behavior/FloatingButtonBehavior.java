/*
 * Slides a floating action button below its bottom edge when nested content scrolls down, and
 * brings it back when content scrolls up. The hide slide carries a
 * FloatingButtonAnimationListener, which holds the shared animating flag while the slide runs and
 * makes the button GONE at its end. The show path runs only once the button is in that non-visible
 * state.
 */
package com.syletro.itouhu.widget.behavior;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class FloatingButtonBehavior extends FloatingActionButton.Behavior {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Written only by the listener; it keeps each scroll step from restarting a hide that is
     * already under way.
     */
    boolean animating = false;

    public FloatingButtonBehavior(Context context, AttributeSet attrs) {

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only the exact vertical axis is taken here; any other set of axes is left to the
        // superclass.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0 && !this.animating && child.getVisibility() == View.VISIBLE){
            if (Build.VERSION.SDK_INT >= 14) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                // Adding the margin lets the button clear the parent's edge: a height of 56 and a
                // margin of 16 slide it down 72 pixels.
                int bottomMargin = layoutParams instanceof ViewGroup.MarginLayoutParams
                        ? ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin : 0;
                ViewCompat.animate(child)
                        .translationY(child.getHeight() + bottomMargin)
                        .setInterpolator(interpolator)
                        .withLayer()
                        .setListener(new FloatingButtonAnimationListener(this))
                        .start();
            }
        }else if(dyConsumed < 0 && child.getVisibility() != View.VISIBLE){
            child.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 14) {
                // Clearing the listener stops the earlier hide listener, still held by the view's
                // animator, from making the button GONE when this slide ends.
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
