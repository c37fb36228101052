/*
 * Closes the rent rules dialog on any click of the view it is attached to.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class RentRulesDismissListener implements View.OnClickListener {
    final DialogRentRulesFragment fragment;

    RentRulesDismissListener(DialogRentRulesFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        fragment.dismiss();
    }
}
