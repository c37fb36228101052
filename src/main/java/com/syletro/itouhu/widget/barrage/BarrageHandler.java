/*
 * Self-rescheduling loop: each message shows the next barrage, then queues another empty message
 * after a random delay of 0 to 999 ms.
 */
package com.syletro.itouhu.widget.barrage;

import android.os.Handler;
import android.os.Message;

final class BarrageHandler extends Handler {
    final BarrageView mBarrageView;
    BarrageHandler(BarrageView barrage) {
    	mBarrageView = barrage;
    }

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		mBarrageView.showNextBarrage();
		sendEmptyMessageDelayed(0, (int) (1000 * Math.random()));
	}
}
