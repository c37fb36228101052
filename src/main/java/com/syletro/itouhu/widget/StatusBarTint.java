/*
 * Puts a coloured strip as tall as the status bar at the top of an activity's decor view. The
 * constructor either finds the strip by its tag or creates it hidden and adds it. It stays
 * invisible until enableTint is called, and setTintColorResource sets its colour.
 */
package com.syletro.itouhu.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在半透明状态栏下面的decor view顶部放一条和状态栏等高的色块。
 * One tint view per window; later instances for the same activity reuse it.
 */
public final class StatusBarTint {

    /**
     * The tag lets a later instance for the same window find the strip already added instead of
     * stacking a second one.
     */
    private static final String TINT_VIEW_TAG = "status_bar_tint";

    private Activity activity;
    private View tintView;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = decorView.findViewWithTag(TINT_VIEW_TAG);
        if (tintView == null) {
            tintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight());
            params.gravity = Gravity.TOP;
            tintView.setLayoutParams(params);
            tintView.setTag(TINT_VIEW_TAG);
            tintView.setVisibility(View.GONE);
            decorView.addView(tintView);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. If no such resource is found,
     * the strip gets height 0.
     */
    private int getStatusBarHeight() {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public void enableTint() {
        tintView.setVisibility(View.VISIBLE);
    }

    /**
     * @param res a colour resource, R.color.*
     */
    public void setTintColorResource(int res) {
        tintView.setBackgroundColor(activity.getResources().getColor(res));
    }
}
