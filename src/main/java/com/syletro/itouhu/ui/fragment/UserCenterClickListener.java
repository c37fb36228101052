/*
 * Dispatches clicks in the user center by view id. Each entry either starts an activity, calls the
 * fragment's listener or calls loadUserCenterInfo. Most entries first pass a login check, and one
 * of them also picks its target from the stored phone number or liver id.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.BecomeLiverActivity;
import com.syletro.itouhu.ui.MyOrderActivity;
import com.syletro.itouhu.ui.MyWalletActivity;
import com.syletro.itouhu.ui.TApplyTeamEnterActivity;
import com.syletro.itouhu.ui.UserHomepageActivity;
import com.syletro.itouhu.ui.VerifyPhoneActivity;
import com.syletro.itouhu.util.AppPrefs;

final class UserCenterClickListener implements View.OnClickListener {
    final MainUserCenterFragment fragment;

    UserCenterClickListener(MainUserCenterFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        // Each case returns whether or not its check passed, so at most one action runs per click.
        switch (v.getId()) {
            case R.id.user_become_liver_layout:
                // The "WithToast" check variant is used here; when it fails, the method just
                // returns.
                if (fragment.checkLoginAndNetworkWithToast(fragment.context)) {
                    // a phone number must be verified before applying
                    if (TextUtils.isEmpty(AppPrefs.getUserPhone(fragment.context))) {
                        intent = new Intent(fragment.context, VerifyPhoneActivity.class);
                        fragment.startActivity(intent);
                        return;
                    }
                    // Reached only when a phone number is already stored in AppPrefs.
                    intent = new Intent(fragment.context, BecomeLiverActivity.class);
                    fragment.startActivity(intent);
                    return;
                }
                return;
            case R.id.user_center_today_live_layout:
                // The live, history and note entries use checkUserSession rather than the
                // login-and-network check, and also need a listener.
                if (fragment.checkUserSession(fragment.context) && fragment.listener != null) {
                    fragment.listener.openLiveRoom();
                    return;
                }
                return;
            case R.id.user_center_history_live_layout:
                if (fragment.checkUserSession(fragment.context) && fragment.listener != null) {
                    fragment.listener.showBeforeLive();
                    return;
                }
                return;
            case R.id.user_center_my_note_layout:
                if (fragment.checkUserSession(fragment.context) && fragment.listener != null) {
                    fragment.listener.showLiverNote();
                    return;
                }
                return;
            case R.id.user_center_modify_price_layout:
                if (fragment.checkLoginAndNetworkWithToast(fragment.context)) {
                    // This entry does not open a screen directly; it calls loadUserCenterInfo.
                    fragment.loadUserCenterInfo();
                    return;
                }
                return;
            case R.id.user_center_trader_enter_layout:
                // The trader, order and wallet entries follow the same pattern: on a passed check,
                // start the named activity.
                if (fragment.checkLoginAndNetworkWithToast(fragment.context)) {
                    intent = new Intent(fragment.context, TApplyTeamEnterActivity.class);
                    fragment.startActivity(intent);
                    return;
                }
                return;
            case R.id.user_center_my_order_layout:
                if (fragment.checkLoginAndNetworkWithToast(fragment.context)) {
                    intent = new Intent(fragment.context, MyOrderActivity.class);
                    fragment.startActivity(intent);
                    return;
                }
                return;
            case R.id.user_center_my_wallet_layout:
                if (fragment.checkLoginAndNetworkWithToast(fragment.context)) {
                    intent = new Intent(fragment.context, MyWalletActivity.class);
                    fragment.startActivity(intent);
                    return;
                }
                return;
            // Settings and the rent home have no login check and only need a listener.
            case R.id.user_center_setting_layout:
                if (fragment.listener != null) {
                    fragment.listener.openSettings();
                    return;
                }
                return;
            case R.id.user_center_rent_layout:
                if (fragment.listener != null) {
                    fragment.listener.openRentHome();
                    return;
                }
                return;
            case R.id.user_center_user_layout:
                // This entry uses checkLoginAndNetwork, the variant without "WithToast" in its
                // name.
                if (fragment.checkLoginAndNetwork(fragment.context)) {
                    // A liver id of zero or below means the user has no liver page, so the
                    // listener's user info screen opens instead.
                    if (AppPrefs.getLiverId(fragment.context) <= 0) {
                        if (fragment.listener != null) {
                            fragment.listener.openUserInfo();
                            return;
                        }
                        return;
                    }
                    // The intent is built from getActivity() while the other cases use the context
                    // field. The liver id is read from AppPrefs again for the extra.
                    intent = new Intent(fragment.getActivity(), UserHomepageActivity.class);
                    intent.putExtra("liver_id", AppPrefs.getLiverId(fragment.context));
                    fragment.startActivity(intent);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
