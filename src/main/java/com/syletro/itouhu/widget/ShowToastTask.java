/*
 * Runnable posted by CustomToast.show. It copies the toast's gravity, offsets and margins into its
 * window parameters and then adds pendingView to the window manager as the current view.
 */
package com.syletro.itouhu.widget;

import android.view.Gravity;

final class ShowToastTask implements Runnable {
	final CustomToast toast;

	ShowToastTask(CustomToast descriptor) {
		this.toast = descriptor;
	}

	@Override
	public final void run() {
		// Skipped when pendingView is already shown, so repeated show calls do not add it again.
		if (toast.currentView != toast.pendingView) {
			toast.removeCurrentView();
			toast.currentView = toast.pendingView;
			int gravity = toast.gravity;
			toast.layoutParams.gravity = gravity;
			// A FILL gravity on an axis gives that axis weight 1 so the window stretches along it.
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK)== Gravity.FILL_HORIZONTAL) {
				toast.layoutParams.horizontalWeight = 1.0f;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
				toast.layoutParams.verticalWeight = 1.0f;
			}
			toast.layoutParams.x = toast.offsetX;
			toast.layoutParams.y = toast.offsetY;
			toast.layoutParams.verticalMargin = toast.verticalMargin;
			toast.layoutParams.horizontalMargin = toast.horizontalMargin;
			// Detaches the view first if it still has a parent, because adding a view that already
			// has one throws.
			if (toast.currentView.getParent() != null) {
				toast.windowManager.removeView(toast.currentView);
			}
			toast.windowManager.addView(toast.currentView, toast.layoutParams);
		}
	}
}
