/*
 * Stores mContentTextView's line count in mLineCount, then calls onLineCountReady so the view can
 * act on the stored count.
 */
package com.syletro.itouhu.widget;

final class LineCountRunnable implements Runnable {
	final CustomTextView mTextView;
    LineCountRunnable(CustomTextView textView) {
    	mTextView = textView;
    }
    
	@Override
	public final void run() {
		 //这时候才能拿到lineCount
		mTextView.mLineCount = mTextView.mContentTextView.getLineCount();
		mTextView.onLineCountReady();
	}
	
}
