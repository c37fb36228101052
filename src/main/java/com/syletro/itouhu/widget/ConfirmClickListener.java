package com.syletro.itouhu.widget;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.syletro.itouhu.ui.fragment.LesseeOrderConfigFragment;

final class ConfirmClickListener implements View.OnClickListener {
    final TimePickerPopupWindow mPopup;

    ConfirmClickListener(TimePickerPopupWindow popup) {
        mPopup = popup;
    }

    @Override
    public final void onClick(View v) {
        // Sends the picked time under UTC_TIME_KEY with MSG_BEGIN_TIME_SELECTED as what, then
        // closes. mPickUTCTime is unboxed here, so it must not be null.
        Message msg = new Message();
        msg.what = LesseeOrderConfigFragment.MSG_BEGIN_TIME_SELECTED;
        Bundle data = new Bundle();
        data.putLong(LesseeOrderConfigFragment.UTC_TIME_KEY, mPopup.mPickUTCTime);
        msg.setData(data);
        mPopup.mHandler.sendMessage(msg);
        mPopup.dismiss();
    }
}
