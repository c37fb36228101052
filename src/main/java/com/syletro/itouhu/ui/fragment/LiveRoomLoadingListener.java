package com.syletro.itouhu.ui.fragment;

/**
 * Two callbacks for the live room loading state, neither taking arguments.
 */
public interface LiveRoomLoadingListener {

    public abstract void onLoadStop();

    public abstract void onCertificationRequested();
}
