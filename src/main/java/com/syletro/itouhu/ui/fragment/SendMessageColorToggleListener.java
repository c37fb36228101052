/*
 * Keeps the VIP flag and the label colour in step with the checkbox on each click. Checked makes
 * the label red and sets vip to true; unchecked makes it black and sets vip to false.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class SendMessageColorToggleListener implements View.OnClickListener {
    final SendMessageFragment fragment;

    SendMessageColorToggleListener(SendMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The checkbox has already toggled by the time its click listener runs, so this reads the
        // new state.
        if (fragment.vipServiceCheckBox.isChecked()) {
            fragment.vipServiceText.setTextColor(fragment.context.getResources().getColor(R.color.text_red_color));
            fragment.vip = true;
        } else {
            fragment.vipServiceText.setTextColor(fragment.context.getResources().getColor(R.color.text_black_color));
            fragment.vip = false;
        }
    }

}
