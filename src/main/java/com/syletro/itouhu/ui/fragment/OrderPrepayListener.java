/*
 * Callbacks a prepay screen uses to report preparation success, preparation failure and a ready
 * order.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

public interface OrderPrepayListener {

    void onPrepareSuccess(Bundle orderInfo);

    void onPrepareFailed(String errorMessage);

    void onOrderReady(Bundle orderInfo);
}
