/*
 * Shows a text message in its own window through WindowManager. makeText inflates the custom_toast
 * layout into pendingView. show posts ShowToastTask, which attaches pendingView as currentView,
 * and after durationMillis it posts HideToastTask, which calls removeCurrentView. Both tasks read
 * and write this object's package-private fields, so everything runs on the handler's thread.
 */
package com.syletro.itouhu.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syletro.itouhu.R;

public final class CustomToast {

    /**
     * Bound to the Looper of the thread that constructs the toast, so construction must happen on
     * a thread that has a Looper.
     */
    private final Handler handler = new Handler();
    final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private int durationMillis = 1500;
    View pendingView;
    View currentView;
    int gravity = Gravity.CENTER;
    int offsetX;
    int offsetY;
    float horizontalMargin;
    float verticalMargin;
    WindowManager windowManager;
    private final Runnable showTask = new ShowToastTask(this);
    private final Runnable hideTask = new HideToastTask(this);

    private CustomToast(Context context) {
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window never takes focus or touches, so input passes through to whatever lies
        // beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("Toast");
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
    }

    public static CustomToast makeText(Context context, CharSequence text) {
        CustomToast toast = new CustomToast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.custom_toast, null);
        TextView tv = (TextView) v.findViewById(R.id.toast_text);
        tv.setText(text);
        toast.pendingView = v;
        toast.gravity = Gravity.BOTTOM;
        toast.offsetX = 0;
        // With BOTTOM gravity, y is measured upward from the bottom edge, so the toast sits 280
        // pixels above it.
        toast.offsetY = 280;
        toast.durationMillis = 1500;
        return toast;
    }

    public final void show() {
        handler.post(showTask);
        // A duration of zero or less leaves the view on screen until removeCurrentView is called
        // some other way.
        if (durationMillis > 0) {
            handler.postDelayed(hideTask, durationMillis);
        }
    }

    final void removeCurrentView() {
        if (currentView != null) {
            // Skips removeView for a view that is not attached, which would otherwise throw.
            if (currentView.getParent() != null) {
                windowManager.removeView(currentView);
            }
            currentView = null;
        }
    }
}
