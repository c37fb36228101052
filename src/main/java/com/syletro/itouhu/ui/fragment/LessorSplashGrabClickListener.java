/*
 * Handles the grab button: once the login and network check passes, it runs the grab condition
 * check.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.mobstat.StatService;

final class LessorSplashGrabClickListener implements View.OnClickListener {

    final LessorSplashFragment fragment;

    @Override
    public final void onClick(View view) {
        if (fragment.checkLoginAndNetwork(fragment.getActivity())) {
            // A new GrabConditionCheckTask starts only if none exists or the last one has
            // finished, so repeated taps do not run checks in parallel. The stat event is logged
            // either way.
            if (fragment.grabTask == null || AsyncTask.Status.FINISHED == fragment.grabTask.getStatus()) {
                fragment.grabTask = new GrabConditionCheckTask(fragment, fragment.context, (byte) 0).execute(new String[0]);
            }
            StatService.onEvent(fragment.context, "lessor grab", "grab order action", 1);
        }
    }

    LessorSplashGrabClickListener(LessorSplashFragment owner) {
        fragment = owner;
    }
}
