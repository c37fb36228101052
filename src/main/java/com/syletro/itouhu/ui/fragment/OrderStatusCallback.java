/*
 * Declares two callbacks, one for a pending order and one for a completed order, each receiving a
 * Bundle.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

public interface OrderStatusCallback {
    void onOrderPending(Bundle bundle);

    void onOrderComplete(Bundle bundle);
}
