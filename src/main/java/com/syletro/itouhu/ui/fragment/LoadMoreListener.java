/*
 * Declares the onStudentsBack callback that LiverStudentClickListener calls.
 */
package com.syletro.itouhu.ui.fragment;

public interface LoadMoreListener {
    void onStudentsBack();
}
