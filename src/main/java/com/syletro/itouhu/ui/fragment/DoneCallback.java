package com.syletro.itouhu.ui.fragment;

/**
 * 完成操作的回调接口
 */
public interface DoneCallback {

    /**
     * Takes no arguments; callers only signal that the tint should be applied.
     */
    public void applyStatusBarTint();
}
