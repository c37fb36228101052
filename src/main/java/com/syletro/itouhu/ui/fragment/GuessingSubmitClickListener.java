/*
 * Builds a stock code from the dialog's prefix and the typed text, checks it, and hands it to the
 * host.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class GuessingSubmitClickListener implements View.OnClickListener {
    final DialogGuessingGuessFragment fragment;

    GuessingSubmitClickListener(DialogGuessingGuessFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        // The prefix counts toward the length, so a two-character prefix needs four typed
        // characters to reach 6.
        fragment.stockCode = fragment.codePrefix + fragment.guessEdit.getText().toString();
        if (TextUtils.isEmpty(fragment.stockCode)) {
            ToastHelper.showMessage(fragment.hostActivity, fragment.getString(R.string.toast_error_content_null));
        } else if (fragment.stockCode.length() != 6) {
            ToastHelper.showMessage(fragment.hostActivity, fragment.getString(R.string.input_stock_code_err));
        } else if (fragment.listener != null) {
            fragment.listener.onGuessSubmitted(fragment.userId, fragment.guessId, fragment.stockCode);
            fragment.dismiss();
        }
    }
}
