/*
 * Host callbacks that apply an argument bundle or react to the empty-state action.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

public interface LiveFollowsActionListener {

    public abstract void applyArguments(Bundle bundle);

    public abstract void onEmptyAction();
}
