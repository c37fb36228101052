package com.syletro.itouhu.ui.fragment;

import android.net.Uri;

/**
 * Callback used to communicate with user interface: activity or fragment.
 */
public interface UserProfileCallback {
    /**
     * Host hooks for the profile screen. ClearUserInfoTask calls onUserInfoCleared once local
     * user data is cleared.
     */
    void onGalleryPickRequested();
    void onUserInfoCleared();
    void onError(int errorCode, String errorMessage);
    void onAvatarSelected(Uri uri);
    void onAvatarUploaded(Uri uri);
    void onRefreshRequested();
    void onDismissRequested();
    void onFinishRequested();
}
