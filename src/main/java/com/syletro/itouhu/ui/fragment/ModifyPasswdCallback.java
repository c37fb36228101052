package com.syletro.itouhu.ui.fragment;

/**
 * 修改支付密码页面的回调接口
 */
public interface ModifyPasswdCallback {
    // 按钮点击
    public void onKeyClick(int which);

    /**
     * Takes no arguments; callers only signal that the tint should be applied.
     */
    public void applyStatusBarTint();
}
