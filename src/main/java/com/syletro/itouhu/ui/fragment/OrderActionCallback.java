/*
 * Declares one callback that hands its result over as a Bundle.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

public interface OrderActionCallback {
    void onResult(Bundle bundle);
}
