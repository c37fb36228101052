/*
 * Turns server and network error codes into localized messages and shows them with CustomToast. It
 * also offers fixed and free-text message helpers. showErrorCode looks up a string resource for
 * each known code. Any other non-zero code is shown through a format resource that includes the
 * number itself. Code 0 and empty messages show nothing.
 */
package com.syletro.itouhu.util;

import android.content.Context;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.CustomToast;

/**
 * App Toast帮助类
 *
 */
public final class ToastHelper {

    /**
     * 显示错误码相关消息
     *
     * @param context 上下文
     * @param errorCode 消息错误代码
     */
    public static void showErrorCode(Context context, int errorCode) {
        // Zero produces no toast, so callers can pass a result code without checking it first.
        if (errorCode == 0) {
            return;
        }

        String errMessage = null;
        // Each case only picks a resource, and the single show call after the switch displays it.
        // To add a code, add a case that assigns errMessage.
        switch (errorCode) {
            case 10001:
                errMessage = context.getString(R.string.toast_error_params);
                break;
            case 10002:
                errMessage = context.getString(R.string.toast_error_db);
                break;
            case 10003:
                errMessage = context.getString(R.string.toast_error_server);
                break;
            case 10004:
                errMessage = context.getString(R.string.toast_error_other);
                break;
            case 10005:
                errMessage = context.getString(R.string.toast_error_json_decode_fail);
                break;
            case 10006:
                errMessage = context.getString(R.string.toast_error_user);
                break;
            case 10007:
                errMessage = context.getString(R.string.toast_error_order_already_cancelled);
                break;
            case 10008:
                errMessage = context.getString(R.string.toast_error_order_already_commented);
                break;
            case 10009:
                errMessage = context.getString(R.string.toast_error_order_already_grabbed);
                break;
            case 10010:
                errMessage = context.getString(R.string.toast_error_pay_passwd_fail);
                break;
            // Case order does not matter here. 10013 is listed before 10012 and both still match
            // exactly.
            case 10013:
                errMessage = context.getString(R.string.toast_error_pay_passwd_max_try);
                break;
            case 10012:
                errMessage = context.getString(R.string.toast_error_order_already_complaint);
                break;
            case 10020:
                errMessage = context.getString(R.string.toast_error_nickname_exist);
                break;
            case 10021:
                errMessage = context.getString(R.string.toast_error_phone_exist);
                break;
            case 10022:
                errMessage = context.getString(R.string.toast_error_order_exist);
                break;
            case 10023:
                errMessage = context.getString(R.string.toast_error_not_live_today);
                break;
            case 20008:
                errMessage = context.getString(R.string.toast_error_bankcard_more_than_two);
                break;
            case 20009:
                errMessage = context.getString(R.string.toast_error_already_register);
                break;
            case 20010:
                errMessage = context.getString(R.string.toast_error_phone_not_exist);
                break;
            case 20011:
                errMessage = context.getString(R.string.toast_error_passwd_error);
                break;
            // 20012 shares the same message resource as 10010.
            case 20012:
                errMessage = context.getString(R.string.toast_error_pay_passwd_fail);
                break;
            case 20013:
                errMessage = context.getString(R.string.toast_error_idcard_fail);
                break;
            case 20014:
                errMessage = context.getString(R.string.toast_error_rentable_software_none);
                break;
            case 20015:
                errMessage = context.getString(R.string.toast_error_rentable_software_busy);
                break;
            case 20028:
                errMessage = context.getString(R.string.toast_error_rentable_software_max);
                break;
            case 20300:
                errMessage = context.getString(R.string.toast_error_have_guess);
                break;
            case 40000:
                errMessage = context.getString(R.string.toast_error_network_failed);
                break;
            case 40001:
                errMessage = context.getString(R.string.toast_error_network_unreachable);
                break;
            case 40002:
                errMessage = context.getString(R.string.toast_error_unknown);
                break;
            // Unlisted codes are passed as an argument to toast_error_unknown2. For example, 12345
            // is formatted into that string.
            default:
                // Unknown
                errMessage = context.getString(R.string.toast_error_unknown2, Integer.valueOf(errorCode));
                break;
        }

        CustomToast.makeText(context, errMessage).show();
    }

    /**
     * 显示网络异常异常出错时的Toast提示
     *
     * @param context 上下文
     */
    public static void showNetworkError(Context context) {
        // This shows the same message that showErrorCode uses for code 40000.
        CustomToast.makeText(context, context.getString(R.string.toast_error_network_failed)).show();
    }

    /**
     * 显示普通消息，例如操作成功消息提示
     *
     * @param context 上下文
     * @param message 消息
     */
    public static void showMessage(Context context, String message) {
        // A null or empty message shows nothing. A message of only spaces is still shown.
        if (null == message || message.isEmpty()) {
            return;
        }

        CustomToast.makeText(context, message).show();
    }

}
