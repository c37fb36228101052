/*
 * Interface with no methods; TopicCommentAdapter only stores an instance of it.
 */
package com.syletro.itouhu.ui.adapter;

public interface OnTopicCommentListener {
}
