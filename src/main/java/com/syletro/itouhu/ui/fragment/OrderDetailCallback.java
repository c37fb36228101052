/*
 * Events from the order detail screen about grabbing and changing orders.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

public interface OrderDetailCallback {
    void onOrderGrabbed();

    void onOrderChanged(Bundle args);
}
