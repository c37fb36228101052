package com.syletro.itouhu.ui.fragment;

/**
 * Host callbacks for status bar styling and for the forget-password and register entries.
 */
public interface ProfileActionListener {

    public void applyStatusBarTint();

    public void setTranslucentStatusFlag();

    public void onForgetPasswordClick();

    public void onRegisterClick();

}
