package com.syletro.itouhu.ui.fragment;

/**
 * 修改支付密码页面的回调接口
 */
public interface ModifyPasswdCallback {
    // 按钮点击
    public void onKeyClick(int which);

    /**
     * SetNewPayPasswdTask calls this once the new pay password has been saved.
     */
    public void onPayPasswdSet();
}
