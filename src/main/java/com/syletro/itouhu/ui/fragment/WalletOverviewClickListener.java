/*
 * Routes clicks on the wallet overview screen. Some rows open screens (coupons, phone check, bank
 * cards). Some show glossary dialogs. Others pass key codes 3, 4 and 5 through
 * WalletOverviewFragment.notifyKeyClick. The withdraw row first shows the withdraw notice once,
 * tracked in AppPrefs, and then starts the withdraw condition check.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.BankcardManagerActivity;
import com.syletro.itouhu.ui.CouponActivity;
import com.syletro.itouhu.ui.VerifyPhoneActivity;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;

/**
 * Dialog listeners created here keep a reference to this object so they can reach
 * overviewFragment.
 */
final class WalletOverviewClickListener implements View.OnClickListener {

    final WalletOverviewFragment overviewFragment;

    WalletOverviewClickListener(WalletOverviewFragment fragment) {
        this.overviewFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored while the fragment has no listener, including rows that only open
        // a screen or a dialog.
        if (overviewFragment.listener != null) {
            Intent intent;
            switch (view.getId()) {
                case R.id.wallet_coupon_layout:
                    // The coupon screen opens only if checkLoginAndNetwork returns true.
                    if (overviewFragment.checkLoginAndNetwork(overviewFragment.context)) {
                        intent = new Intent(overviewFragment.context, CouponActivity.class);
                        overviewFragment.startActivity(intent);
                    }
                    break;
                case R.id.wallet_total_income_title:
                    // The three title rows only show explanation dialogs, with the same title and
                    // a row-specific message.
                    DialogUtils.showTitledDialog(overviewFragment.context,
                            overviewFragment.context.getString(R.string.dialog_title_item_glossary),
                            overviewFragment.context.getString(R.string.dialog_message_total_income));
                    break;
                case R.id.wallet_to_settle_title:
                    DialogUtils.showTitledDialog(overviewFragment.context,
                            overviewFragment.context.getString(R.string.dialog_title_item_glossary),
                            overviewFragment.context.getString(R.string.dialog_message_to_settle_income));
                    break;
                case R.id.wallet_balance_title:
                    DialogUtils.showTitledDialog(overviewFragment.context,
                            overviewFragment.context.getString(R.string.dialog_title_item_glossary),
                            overviewFragment.context.getString(R.string.dialog_message_balance));
                    break;
                case R.id.wallet_balance_detail_layout:
                    WalletOverviewFragment.notifyKeyClick(overviewFragment, 3);
                    break;
                case R.id.wallet_withdraw_layout:
                    StatService.onEvent(overviewFragment.context,
                            "withdraw",  "withdraw action", 1);
                    // 获取是否记录过提现须知
                    int hasLearned = AppPrefs.getWithdrawLearning(overviewFragment.context);
                    // A value of 0 means the notice has not been confirmed. Confirming it through
                    // WithdrawConfirmListener records that and then runs the check, so later
                    // clicks go straight to checkWithdrawCondition.
                    if (hasLearned == 0) {
                        // 提现须知
                        DialogUtils.showTwoButtonResDialog(overviewFragment.context,
                                R.string.btn_text_have_known, R.string.btn_text_set_first,
                                R.string.dialog_title_withdraw_learning, R.string.dialog_message_withdraw_learning,
                                new WithdrawConfirmListener(WalletOverviewClickListener.this),
                                new WithdrawCancelListener(WalletOverviewClickListener.this)
                        );
                    } else {
                        WalletOverviewFragment.checkWithdrawCondition(overviewFragment);
                    }
                    break;
                case R.id.wallet_person_certification_layout:
                    // 实名认证, 先检查是否绑定手机号
                    if (TextUtils.isEmpty(AppPrefs.getUserPhone(overviewFragment.context))) {
                        // 跳转手机验证页面
                        intent = new Intent(overviewFragment.context, VerifyPhoneActivity.class);
                        overviewFragment.startActivity(intent);
                    } else {
                        WalletOverviewFragment.notifyKeyClick(overviewFragment, 4);
                    }
                    break;
                case R.id.wallet_bankcard_manage_layout:
                    // 跳转到银行卡管理页面
                    intent = new Intent(overviewFragment.context, BankcardManagerActivity.class);
                    // Request code 111 lets the fragment recognise the return from bank card
                    // management in onActivityResult.
                    overviewFragment.startActivityForResult(intent, 111);
                    break;
                case R.id.wallet_pay_setting_layout:
                    // Unlisted view ids fall through with no action.
                    WalletOverviewFragment.notifyKeyClick(overviewFragment, 5);
                    break;
            }
        }
    }
}
