/*
 * Base for liver list fragments that listen through LocalBroadcastManager for logout, login and
 * follow-status broadcasts and pass them to a LiverListAccountReceiver built with this fragment.
 * Setting either callback registers that receiver, and unregisterStatusReceiver removes it. Both
 * setters share one registration.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class BaseLiverListFragment extends BaseFragment {

    static final String TAG = BaseLiverListFragment.class.getSimpleName();

    private LocalBroadcastManager broadcastManager = null;

    LiverListCallback updateListener = null;

    LiverListListener followListener = null;

    private BroadcastReceiver statusReceiver = new LiverListAccountReceiver(this);

    public final void setUpdateListener(LiverListCallback updateListener) {
        this.updateListener = updateListener;
        registerStatusReceiver();
    }

    public final void setFollowListener(LiverListListener followListener) {
        this.followListener = followListener;
        registerStatusReceiver();
    }

    public final void unregisterStatusReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(statusReceiver);
        }
    }

    /**
     * Unregistering first means that calling both setters still leaves a single registration.
     * getActivity() must be non-null, so the setters need an attached fragment.
     */
    private void registerStatusReceiver() {
        unregisterStatusReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.update.user.logout");
        filter.addAction("com.syletro.itouhu.action.update.user.login");
        filter.addAction("com.syletro.itouhu.action.follow.status.change");
        broadcastManager.registerReceiver(statusReceiver, filter);
    }
}
