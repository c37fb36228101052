package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

/**
 * Order callbacks take a Bundle of keyed values rather than typed arguments.
 */
public interface OrderCompleteListener {

    void onPrepareSuccess(Bundle orderInfo);

    /**
     * The order is completed.
     *
     * @param orderInfo order info
     */
    void onOrderComplete(Bundle orderInfo);

    /**
     * The order is closed (status 6, 7 or 8).
     */
    void onOrderReady(Bundle orderInfo);
}
