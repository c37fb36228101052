package com.syletro.itouhu.ui.adapter;

/**
 * Interface for listening user actions on the questions.
 */
public interface QuestionActionListener {
    /**
     * positions is the row index captured when the row was bound, not a count.
     */
    void onAnswer(final int viewpointId, final int positions);
    void onIgnore(final int viewpointId, final int positions);
}
