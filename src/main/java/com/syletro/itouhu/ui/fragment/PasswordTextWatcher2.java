/*
 * Collects a payment password from a hidden input and shows it as dots. Typed characters go to the
 * dialog's passwordBuilder, while afterTextChanged overwrites the input with the same number of
 * spaces, so the real digits are kept only in passwordBuilder.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 支付密码输入监听器
 */
final class PasswordTextWatcher2 implements TextWatcher {

	/**
	 * 与输入等长的空格串
	 */
	String maskedText = "";

	final BasePasswordDialogFragment dialog;

	PasswordTextWatcher2(BasePasswordDialogFragment fragment) {
		dialog = fragment;

		maskedText = "";
	}

	PasswordTextWatcher2(BasePasswordDialogFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Setting the masked text keeps the length, so before equals count and neither branch
		// runs; typing a third digit gives an s length of 3 and fills cell 2.
		if (before < count) {
			// 输入状态，录入密码
			dialog.passwordBuilder.append(s.charAt(s.length() - 1));

			// 显示圆形
			dialog.passwordViews[s.length() - 1].setText("\u2022");

		} else if (before > count) {
			// 退格状态，删除密码
			dialog.passwordBuilder.deleteCharAt(s.length());

			// 删除显示
			dialog.passwordViews[s.length()].setText("");
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString();
		// Stops the loop caused by setText re-entering this method with text equal to maskedText.
		if (!text.equals(maskedText)) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < text.length(); i++) {
				builder.append(' ');
			}
			maskedText = builder.toString();

			dialog.passwordInput.setText(maskedText);
			dialog.passwordInput.setSelection(text.length());

			if (s.length() == 6) {
				// 输入6位密码
				dialog.password = dialog.passwordBuilder.toString();
				dialog.onPasswordComplete(dialog.password);
			}
		}
	}
}
