/*
 * Builds and shows alert dialogs with one or two buttons on CustomAlertDialog, using the common
 * title unless one is given. Each method that creates a dialog stores it in currentDialog and
 * returns it, so the field always refers to the last dialog built here. Where the confirm listener
 * is optional, a package-private listener that only dismisses stands in for a null one.
 */
package com.syletro.itouhu.util;

import android.content.Context;
import android.content.DialogInterface;

import com.syletro.itouhu.R;
import com.syletro.itouhu.widget.CustomAlertDialog;

public final class DialogUtils
{
	/**
	 * Overwritten by every call that builds a dialog; methods that return null leave it unchanged.
	 */
	private static CustomAlertDialog currentDialog;
	
	// show the message for the given error code; with code 0 the dialog is built but not shown
	public static CustomAlertDialog showErrorDialog(Context ctx, int errorCode,
			DialogInterface.OnClickListener listener) {
		currentDialog = new CustomAlertDialog(ctx);
		currentDialog.setButtonLayout(1);	// single button
		if (listener == null) {
			currentDialog.setConfirmButton(new DefaultDismissListener());
		} else {
			currentDialog.setConfirmButton(listener);
		}
		
		currentDialog.setTitle(R.string.dialog_common_title);
		// Nonzero codes not listed below still show the dialog, with a title and no message.
		if (errorCode != 0) {
			switch (errorCode) {
			case 1000:
				currentDialog.setMessage(ctx.getString(R.string.toast_error_network_failed));
				break;
			case 1001:
				currentDialog.setMessage(ctx.getString(R.string.toast_error_phone_null));
				break;
			case 1002:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_error_phone_pattern));
				break;
			case 1003:
				currentDialog.setMessage(ctx.getString(R.string.toast_error_password_null));
				break;
			case 1004:
				currentDialog.setMessage(ctx.getString(R.string.toast_error_confirm_password_null));
				break;
			case 1005:
				currentDialog.setMessage(ctx.getString(R.string.toast_error_password_mismatch));
				break;
			case 1006:
				currentDialog.setMessage(ctx.getString(R.string.toast_error_password_format_incorrect));
				break;
			case 1007:
				currentDialog.setMessage(ctx.getString(R.string.toast_error_sms_verify_error));
				break;
			case 1008:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_error_software_db));
				break;
			case 1009:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_error_time_interval_too_small));
				break;
			case 1100:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_reset_success));
				break;
			case 1101:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_register_success));
				break;
			case 1102:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_sms_code_sended));
				break;
			case 1103:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_time_near_end));
				break;
			case 1105:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_timeout_five_minutes));
				break;
	        case 1107:
	        		currentDialog.setMessage(ctx.getString(R.string.dialog_message_order_cancel_by_lessee));
	            break;
	        case 1108:
	        		currentDialog.setMessage(ctx.getString(R.string.dialog_message_order_cancel_by_lessor));
	        		break;
	        case 1109:
	        		currentDialog.setMessage(ctx.getString(R.string.dialog_message_order_cancel_by_passwd_late));
	        		break;
			case 1111:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_send_passwd_notice));
				break;
			case 1112:
				currentDialog.setMessage(ctx.getString(R.string.dialog_message_submit_liver_information));
				break;
			default:
				break;
			}
			// These settings and show() apply only to nonzero codes.
			currentDialog.setCancelable(false);
			currentDialog.show();
		}
		return currentDialog;
	}
	
	public static CustomAlertDialog showIdentifyErrorDialog(Context ctx, int errorCode,
			DialogInterface.OnClickListener listener) {
		// Returns before building anything, so for code 0 currentDialog keeps its earlier value.
		if (errorCode == 0) return null;
		
		currentDialog = new CustomAlertDialog(ctx);
		currentDialog.setButtonLayout(1);
		if (listener == null) {
			currentDialog.setConfirmButton(new ErrorDismissListener());
		} else {
			currentDialog.setConfirmButton(listener);
		}
		
		currentDialog.setTitle(R.string.dialog_common_title);
		// Unlisted codes show the dialog with only the title.
		switch (errorCode) {
		case 20002:
			currentDialog.setMessage(ctx.getString(R.string.toast_identify_number_inspecting));
			break;
		case 20003:
			currentDialog.setMessage(ctx.getString(R.string.toast_identify_number_none));
			break;
		case 20009:
			currentDialog.setMessage(ctx.getString(R.string.toast_error_register_already));
			break;
		case 20010:
			currentDialog.setMessage(ctx.getString(R.string.toast_error_phone_not_exist));
			break;
		case 20013:
			currentDialog.setMessage(ctx.getString(R.string.toast_identify_number_error));
			break;
		case 20014:
			currentDialog.setMessage(ctx.getString(R.string.toast_error_rentable_software_none));
			break;
		case 20015:
			currentDialog.setMessage(ctx.getString(R.string.toast_error_rentable_software_busy));
			break;
		default:
			break;
		}
		currentDialog.setCancelable(false);
		currentDialog.show();
		return currentDialog;
	}
	
	public static CustomAlertDialog showMessageDialog(Context ctx, String message, DialogInterface.OnClickListener listener) {
		currentDialog = new CustomAlertDialog(ctx);
		currentDialog.setButtonLayout(1);
		if (listener == null) {
			// MessageDismissListener only dismisses, so with a null listener the button just
			// closes the dialog.
			currentDialog.setConfirmButton(new MessageDismissListener());
		} else {
			currentDialog.setConfirmButton(listener);
		}
		currentDialog.setTitle(R.string.dialog_common_title);
		currentDialog.setMessage(message);
		currentDialog.setCancelable(false);
		currentDialog.show();
		return currentDialog;
	}
	
	public static CustomAlertDialog showTitledDialog(Context ctx, String title, String message) {
		currentDialog = new CustomAlertDialog(ctx);
		currentDialog.setButtonLayout(1);
		// There is no listener parameter, so the confirm button always uses TitleDismissListener.
		currentDialog.setConfirmButton(new TitleDismissListener());
		currentDialog.setTitle(title);
		currentDialog.setMessage(message);
		currentDialog.setCancelable(false);
		currentDialog.show();
		return currentDialog;
	}
	
	public static CustomAlertDialog showTitledDialogWithListener(Context ctx, String title,
			String message, DialogInterface.OnClickListener listener) {
		currentDialog = new CustomAlertDialog(ctx);
		currentDialog.setButtonLayout(1);
		// Passed on as given, with no dismissing fallback, unlike the error and message variants.
		currentDialog.setConfirmButton(listener);
		currentDialog.setTitle(title);
		currentDialog.setMessageRed();
		currentDialog.setMessage(message);
		currentDialog.setCancelable(false);
		currentDialog.show();
		return currentDialog;
	}

	public static CustomAlertDialog showCancelConfirmDialog(Context ctx, String reason,
			DialogInterface.OnClickListener listener) {
		// A null reason builds nothing and returns null, while an empty string still shows a
		// dialog.
		if (reason != null) {
			currentDialog = new CustomAlertDialog(ctx);
			currentDialog.setButtonLayout(2);	// two buttons
			// The right button only dismisses, and the caller's listener goes on the left confirm
			// button.
			currentDialog.setRightButton(R.string.dialog_button_cancel, new CancelDismissListener());
			currentDialog.setLeftButton(R.string.dialog_button_confirm, listener);
			currentDialog.setTitle(R.string.dialog_common_title);
			currentDialog.setMessage(reason);
			currentDialog.setCancelable(false);
			currentDialog.show();
			return currentDialog;
		}
		return null;
	}
	
	public static CustomAlertDialog showTwoButtonDialog(Context ctx, String leftString,
			String rightString, String title, String reason,
			DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener) {
		// A null reason returns null, and a null title falls back to the common title. Null button
		// texts and listeners are passed to CustomAlertDialog unchanged.
		if (reason != null) {
			currentDialog = new CustomAlertDialog(ctx);
			currentDialog.setButtonLayout(2);
			currentDialog.setLeftButton(leftString, leftListener);
			currentDialog.setRightButton(rightString, rightListener);
			if (title == null) {
				currentDialog.setTitle(R.string.dialog_common_title);
			} else {
				currentDialog.setTitle(title);
			}
			
			currentDialog.setMessage(reason);
			currentDialog.setCancelable(false);
			currentDialog.show();
			return currentDialog;
		}
		return null;
	}
	
	public static CustomAlertDialog showTwoButtonResDialog(Context ctx, int leftStringRes, int rightStringRes,
			int titleRes, int reasonRes, DialogInterface.OnClickListener leftListener,
			DialogInterface.OnClickListener rightListener)
	{
		// 0 means no resource here, since valid Android resource ids are never 0: reasonRes 0
		// returns null, and titleRes 0 gives the common title.
		if (reasonRes != 0) {
			currentDialog = new CustomAlertDialog(ctx);
			currentDialog.setButtonLayout(2);
			currentDialog.setLeftButton(leftStringRes, leftListener);
			currentDialog.setRightButton(rightStringRes, rightListener);
			if (titleRes != 0) {
				currentDialog.setTitle(titleRes);
			} else {
				currentDialog.setTitle(R.string.dialog_common_title);
			}
			
			currentDialog.setMessage(reasonRes);
			currentDialog.setCancelable(false);
			currentDialog.show();
			return currentDialog;
		}
		return null;
	}	
	
	public static CustomAlertDialog showPayDialog(Context ctx, DialogInterface.OnClickListener leftListener,
			DialogInterface.OnClickListener rightListener)
	{
		currentDialog = new CustomAlertDialog(ctx);
		currentDialog.setButtonLayout(2);
		currentDialog.setLeftButton(R.string.btn_text_pay_fail, leftListener);
		currentDialog.setRightButton(R.string.btn_text_pay_finish, rightListener);
		// Both buttons are marked grayed through CustomAlertDialog, and both listeners stay
		// attached.
		currentDialog.setRightButtonGrayed();
		currentDialog.setLeftButtonGrayed();
		currentDialog.setTitle(R.string.dialog_title_pay);
		currentDialog.setMessage(R.string.dialog_message_pay);
		currentDialog.setCancelable(false);
		currentDialog.show();
		return currentDialog;
	}	
}
