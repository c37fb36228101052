/*
 * Click listener for the cancel button that closes its ProvinceCityDialog without reporting any
 * selection.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final ProvinceCityDialog outer;

    DialogCancelListener(ProvinceCityDialog descriptor) {
        this.outer = descriptor;
    }

    @Override
    public final void onClick(View v) {
        this.outer.dismiss();
    }
}
