/*
 * Routes clicks on the rent main screen by view id. Refresh reloads the ongoing orders, the lessee
 * button notifies the listener, and the lessor button starts the rentable check.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class RentMainClickListener implements View.OnClickListener {
    final RentMainFragment fragment;

    RentMainClickListener(RentMainFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rent_ongoing_refresh:
                fragment.loadOngoingOrders();

                break;
            case R.id.rent_lessee_btn:
                if (fragment.listener != null) {
                    fragment.listener.onLessee();
                }
                break;
            case R.id.rent_lessor_btn:
                // As the last case it needs no break; clicks on any other id are ignored.
                fragment.startRentableCheck();
        }

    }
}
