/*
 * Bound to one barrage item: when its animation ends, it clears the animation from the item's
 * TextView and removes that view from the BarrageView, so finished barrages do not pile up as
 * children.
 */
package com.syletro.itouhu.widget.barrage;

import android.view.animation.Animation;

final class RemoveOnAnimationEndListener implements Animation.AnimationListener {
    final BarrageView mBarrageView;

    final BarrageItem mItem;

    RemoveOnAnimationEndListener(BarrageView barrage, BarrageItem item) {
        mBarrageView = barrage;
        mItem = item;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        mItem.textView.clearAnimation();
        mBarrageView.removeView(mItem.textView);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
