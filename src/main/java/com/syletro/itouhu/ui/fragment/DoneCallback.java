package com.syletro.itouhu.ui.fragment;

/**
 * 完成操作的回调接口
 */
public interface DoneCallback {

    /**
     * SetPayPasswdTask calls this once the pay password has been saved.
     */
    public void onPayPasswdSet();
}
