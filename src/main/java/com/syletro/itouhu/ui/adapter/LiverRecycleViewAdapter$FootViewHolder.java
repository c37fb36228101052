package com.syletro.itouhu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syletro.itouhu.R;

/**
 * Footer holder whose text and progress bar are set from loadState.
 */
public class LiverRecycleViewAdapter$FootViewHolder extends RecyclerView.ViewHolder {
	public final TextView loadingText;
	public final ProgressBar progressBar;

	public LiverRecycleViewAdapter$FootViewHolder(View itemView) {
		super(itemView);
		loadingText = (TextView) itemView.findViewById(R.id.list_loading_more_text);
		progressBar = (ProgressBar) itemView.findViewById(R.id.list_loading_progressbar);
	}
}
