package com.syletro.itouhu.ui.fragment;

/**
 * Host callbacks for the contest page: status-bar tinting and the translucent status flag.
 */
public interface OnContestMainActionListener {

    public void applyStatusBarTint();

    public void setTranslucentStatusFlag();

}
