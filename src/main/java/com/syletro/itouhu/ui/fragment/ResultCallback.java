/*
 * Callback that carries a request code, a result code and a bundle of result data.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(int requestCode, int resultCode, Bundle bundle);
}
