/*
 * Shows a dialog with a rotating image and an optional message. All views are built in the
 * constructor, so the message is fixed at creation. The rotation runs from construction until
 * stopAnimation clears it.
 */
package com.syletro.itouhu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;

/**
 * Loading dialog with a spinning image
 */
public final class LoadingDialog extends Dialog {
    /**
     * Spinner view
     */
	private ImageView spinnerImage;
    /**
     * Message text view
     */
	private TextView messageText;

    /**
     * Costructor
     * @param context the current context
     */
    public LoadingDialog(Context context) {
        // Passes a null message, which hides the text view.
        this(context, null);
    }

    /**
     * Costructor
     * @param context the current context
     * @param message the message
     */
    public LoadingDialog(Context context, String message) {
        super(context, R.style.CustomProgressDialog);

        setContentView(R.layout.custom_progress_dialog);

        spinnerImage = (ImageView) findViewById(R.id.progress_dialog_image);
        messageText = (TextView) findViewById(R.id.progress_dialog_text);

        // The linear interpolator keeps the rotation at a constant rate instead of easing.
        Animation ani = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator li = new LinearInterpolator();
        ani.setInterpolator(li);
        spinnerImage.startAnimation(ani);

        // set message
        if(message == null || message.isEmpty()) {
        	// A null or empty message hides the text, so only the spinner shows.
        	messageText.setVisibility(View.GONE);
        }
        // setText still runs when the view is hidden; a null message just gives empty text.
        if (messageText != null) {
        	messageText.setText(message);
        }
    }

    /**
     * 结束动画
     */
    public final void stopAnimation() {
    	// Clearing the animation stops the spin but does not dismiss the dialog.
    	if (spinnerImage != null) {
    		spinnerImage.clearAnimation();
    	}
    }
}
