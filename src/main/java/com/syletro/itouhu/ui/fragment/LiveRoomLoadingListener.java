package com.syletro.itouhu.ui.fragment;

/**
 * Host callbacks of the add-bankcard form, neither taking arguments.
 */
public interface LiveRoomLoadingListener {

    public abstract void onReturnToList();

    public abstract void onCertificationRequested();
}
