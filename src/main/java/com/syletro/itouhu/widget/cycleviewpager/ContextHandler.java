/*
 * A Handler that holds a Context; its no-argument super constructor binds it to the Looper of the
 * thread that creates it.
 */
package com.syletro.itouhu.widget.cycleviewpager;

import android.content.Context;
import android.os.Handler;

/**
 * 装载有context的handler
 */
public class ContextHandler extends Handler {

    Context context;

    /**
     * 构造函数，初始化context变量
     */
    public ContextHandler(Context context) {
        this.context = context;
    }
}
