/*
 * Shows download progress as a 0 to 100 bar plus percent, size and speed text, with a cancel
 * button. The views exist only after onCreate. A cancel listener set before then is kept in a
 * field and attached in onCreate, while a later one goes straight to the button. updateProgress
 * writes to those views, so it must be called only after onCreate.
 */
package com.syletro.itouhu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syletro.itouhu.R;

public final class DownloadProgressDialog extends AlertDialog {
	private ProgressBar progressBar;
	private TextView percentText;
	private TextView sizeText;
	private TextView speedText;
	
	private Button cancelButton;
	private View.OnClickListener cancelListener;
	
	private boolean hideDetails = false;
	
	public DownloadProgressDialog(Context context) {
		super(context, R.style.ProgressDialogTheme);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.download_progress_dialog);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        percentText = (TextView) findViewById(R.id.download_percent);
        sizeText = (TextView) findViewById(R.id.download_size);
        speedText = (TextView) findViewById(R.id.download_speed);

        cancelButton = (Button) findViewById(R.id.btn_cancel_download);
        
        // Progress is a percentage, so updateProgress expects 0 to 100; e.g. 42 fills the bar to
        // 42% and shows the text "42%".
        progressBar.setMax(100);
        progressBar.setProgress(0);

        if (cancelListener != null) {
        	cancelButton.setOnClickListener(cancelListener);
        }
        
        if (hideDetails) {
            percentText.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
        }
        
        // Touches outside the dialog do not cancel it.
        this.setCanceledOnTouchOutside(false);
	}
    
	public final void updateProgress(int progress, String fileSize, String speed)
	{
		progressBar.setProgress(progress);
		percentText.setText(progress + "%");
		sizeText.setText(fileSize);
		speedText.setText(speed);
	}
    
	/**
	 * Before onCreate the button is null, so the listener is stored for onCreate; afterwards it
	 * replaces the button's current listener.
	 */
	public final void setCancelListener(View.OnClickListener listener)
	{
		if (cancelButton == null) {
			cancelListener = listener;
		} else {
			cancelButton.setOnClickListener(listener);
		}
	}
	
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
