/*
 * Handles actions raised by the viewpoint list adapter on behalf of the fragment. A URL opens the
 * artwork dialog, and a user id opens that user's homepage when the network is up. A selected item
 * is either ignored, answered with a subscribe prompt, or used to start a LoadViewpointDetailTask.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.UserHomepageActivity;
import com.syletro.itouhu.ui.adapter.ViewpointActionListener;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

final class ViewpointAdapterListener implements ViewpointActionListener {

    final LiveRoomViewpointFragment fragment;

    ViewpointAdapterListener(LiveRoomViewpointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUrlSelected(String url) {
        // show artwork dialog
        if (!TextUtils.isEmpty(url)) {
            // TextUtils.isEmpty covers both null and empty input, so neither one opens a dialog.
            DialogArtworkBrowserFragment.newInstance(url).show(fragment.getActivity().getSupportFragmentManager(), "artwork_dialog_fragment");
        }
    }

    @Override
    public void onItemSelected(LiveViewpointItem item) {
        if (!fragment.checkLoginAndNetworkWithToast(LiveRoomViewpointFragment.activity)) {
            return;
        }
        // Items with a positive read flag are not loaded again.
        if (item.getReadFlag() > 0)
            return;

        // A follow status below 2 shows the subscriber-only toast and the subscribe dialog instead
        // of loading. For example, status 1 prompts, while status 2 goes on to load the detail.
        if (fragment.followStatus < 2) {
            ToastHelper.showMessage(LiveRoomViewpointFragment.activity,
                    LiveRoomViewpointFragment.activity.getString(R.string.vip_content_to_not_subscriber_text));
            Bundle bundle = new Bundle();
            bundle.putInt("liver_id", fragment.liverId);
            bundle.putString("liver_nickname", fragment.liverNickname);
            bundle.putInt("liver_follow_status", fragment.followStatus);
            if (fragment.listener != null) {
                fragment.listener.showSubscribeDialog(bundle);
            }

        } else {
            // Only one detail task runs at a time. A new one starts only when none exists or the
            // previous one has finished, so taps during a pending or running load are dropped.
            if (fragment.pendingTask == null || AsyncTask.Status.FINISHED == fragment.pendingTask.getStatus()) {
                fragment.pendingTask = new LoadViewpointDetailTask(fragment,
                        AppPrefs.getUserId(LiveRoomViewpointFragment.activity), item.getViewpointId());
                fragment.pendingTask.execute(new String[0]);
            }
        }
    }

    @Override
    public void onItemIdSelected(int id) {
        if (NetworkUtils.isNetworkConnected(LiveRoomViewpointFragment.activity)) {
            Intent intent = new Intent(LiveRoomViewpointFragment.activity, UserHomepageActivity.class);
            intent.putExtra("liver_id", id);
            fragment.startActivity(intent);
        } else {
            ToastHelper.showMessage(LiveRoomViewpointFragment.activity, fragment.getString(R.string.toast_error_network_unreachable));
        }
    }
}
