/*
 * Handles clicks on the pay setting rows. Each row maps to a key code (6 set, 7 modify, 8 find)
 * that goes to the fragment's listener, after a statistics event is logged. Setting a password
 * first needs a bound phone number.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.VerifyPhoneActivity;
import com.syletro.itouhu.util.AppPrefs;

/**
 * 点击界面listener
 */
final class PaySettingClickListener implements View.OnClickListener {

    final WalletPaySettingFragment fragment;

    PaySettingClickListener(WalletPaySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // -1 means no key, so no callback is sent.
        int keyCode = -1;
        // With no listener attached, nothing happens at all, not even the phone check.
        if (fragment.listener != null) {
            switch (view.getId()) {
                case R.id.wallet_pay_set_password_layout:
                    // 设置密码前，需要先绑定手机
                    // 获取手机号，判断用户是否已经绑定手机号
                    if (TextUtils.isEmpty(AppPrefs.getUserPhone(fragment.context))) {
                        // 手机号码为空串，需要先绑定手机号
                        Intent intent = new Intent(fragment.context, VerifyPhoneActivity.class);
                        // This path leaves keyCode at -1, so the listener is not called and the
                        // phone screen opens instead.
                        fragment.startActivity(intent);
                    } else {
                        keyCode = 6;
                        StatService.onEvent(fragment.context, "pay passwd",
                                "pay passwd set action", 1);
                    }
                    break;
                case R.id.wallet_pay_modify_password_layout:
                    StatService.onEvent(fragment.context, "pay passwd",
                            "pay passwd modify action", 1);
                    keyCode = 7;
                    break;
                case R.id.wallet_pay_find_password_layout:
                    StatService.onEvent(fragment.context, "pay passwd",
                            "pay passwd forget action", 1);
                    keyCode = 8;
                    break;
            }
            // Unlisted view ids also keep -1 and are ignored.
            if (keyCode >= 0) {
                fragment.listener.onKeyClick(keyCode);
            }
        }
    }
}
