package com.syletro.itouhu.ui.fragment;

/**
 * Host callbacks for the contest page: the join request and the back click.
 */
public interface OnContestMainActionListener {

    public void onJoinRequested();

    public void onBackClick();

}
