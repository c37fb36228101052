package com.syletro.itouhu.ui.fragment;

/**
 * The host actions that the user-centre rows ask for; the host must implement it, or attaching
 * {@link MainUserCenterFragment} throws.
 */
public interface UserCenterActions {
    void openLogin();

    void openSettings();

    void showBeforeLive();

    void showLiverNote();

    void openUserInfo();

    void openLiveRoom();

    void openRentHome();
}
