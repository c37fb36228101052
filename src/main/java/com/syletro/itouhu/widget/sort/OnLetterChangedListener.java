/*
 * Single-method callback that receives a letter string.
 */
package com.syletro.itouhu.widget.sort;

public interface OnLetterChangedListener {
    
    public void onLetterChanged(String letter);
}
