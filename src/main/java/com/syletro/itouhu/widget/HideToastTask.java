/*
 * Runnable that CustomToast.show posts with a delay, which detaches the toast's current view.
 */
package com.syletro.itouhu.widget;

final class HideToastTask implements Runnable {
	final CustomToast toast;
	
	HideToastTask(CustomToast descriptor) {
		this.toast = descriptor;
	}

	@Override
	public final void run() {
		toast.removeCurrentView();
	}
}
