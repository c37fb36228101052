package com.syletro.itouhu.ui.fragment;

/**
 * Host callbacks of the login page: login success, and the register, forget-password and WeChat
 * login entries.
 */
public interface LoginListener {

    public void onLoginSuccess();

    public void onWeixinLoginClick();

    public void onForgetPasswordClick();

    public void onRegisterClick();

}
