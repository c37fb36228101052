package com.syletro.itouhu.widget.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pushes the button down by as much as the app bar has moved up. An app bar top offset of -40
 * gives the button +40.
 */
public class FooterBehaviorDependAppBar extends CoordinatorLayout.Behavior {

    public FooterBehaviorDependAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Depends on the app bar layout only.
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View footer, View appBar) {
        return appBar instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View footer, View appBar) {
        // The behavior must be attached only to a FloatingActionButton; any other view throws
        // ClassCastException here.
        FloatingActionButton floatingActionButton = ((FloatingActionButton)footer);
        float translationY = Math.abs(appBar.getTop());
        floatingActionButton.setTranslationY(translationY);
        // Returning true reports that the child's position changed.
        return true;
    }
}
