/*
 * Callbacks the guessing send screen uses to close itself or to open photo picking.
 */
package com.syletro.itouhu.ui.fragment;

import java.util.ArrayList;

public interface GuessingSendListener {

    /**
     * 出去发布看涨动态界面
     */
    public void onExit();

    /**
     * 进入选择图片界面
     */
    public void onPickPhotos(String from, ArrayList<String> urls);
}
