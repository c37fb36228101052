/*
 * Shows topic comments with the author's avatar, nickname, display time and content; addComment
 * puts a new comment on top. The content text size is read once from AppPrefs in the constructor,
 * so a changed font preference applies only to a new adapter. getView recycles rows through a
 * TopicCommentHolder kept as the view tag, and setComments, addComments and addComment edit the
 * caller's list in place and then redraw.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.TopicCommentItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TopicCommentAdapter extends BaseAdapter {

    private static final String TAG = TopicCommentAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<TopicCommentItem> comments;

    private OnTopicCommentListener listener = null;
    private TimeZone timeZone;

    // 文字大小
    private int textSize = 16;

    public TopicCommentAdapter(Context context, List<TopicCommentItem> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.comments = data;

        this.timeZone = Calendar.getInstance().getTimeZone();

        // Replaces the default of 16; getView applies the value in scaled pixels.
        this.textSize = AppPrefs.getLiveRoomFontSize(this.context);
    }

    public final void setListener(OnTopicCommentListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getComment then returns null for any position.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    private TopicCommentItem getComment(int position) {
        return comments != null ? comments.get(position) : null;
    }

    /**
     * Notifies only when there is a list to clear.
     */
    public final void clear() {
        if (this.comments != null) {
            this.comments.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final void setComments(List<TopicCommentItem> data) {
        // Assumes a non-null list, which is cleared and refilled in place rather than replaced.
        this.comments.clear();
        this.comments.addAll(data);
        notifyDataSetChanged();
    }

    public final void addComments(List<TopicCommentItem> data) {
        this.comments.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 在列表头部添加新的评论
     */
    public final void addComment(TopicCommentItem comment) {
        // Index 0 puts the comment first and moves every existing comment down one position.
        this.comments.add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TopicCommentHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_topic_comment_item, null);
            holder = new TopicCommentHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.topic_comment_head);
            holder.timeText = (TextView) convertView.findViewById(R.id.topic_comment_time);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.topic_comment_nickname);
            holder.contentText = (TextView) convertView.findViewById(R.id.topic_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (TopicCommentHolder) convertView.getTag();
        }

        // Skipping a null list or comment leaves a recycled row showing its previous content.
        if (this.comments != null) {
            final TopicCommentItem comment = getComment(position);
            if (comment != null) {

                // The author must be non-null, since both its head and nickname are read.
                NetworkUtils.loadUserHead(this.context, comment.getAuthor().getHead(), holder.headImage);

                holder.timeText.setText(comment.getTimeShow());
                holder.nicknameText.setText(comment.getAuthor().getNickname());
                // COMPLEX_UNIT_SP makes the size follow the system font scale as well as the
                // stored preference.
                holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                holder.contentText.setText(comment.getContent());
            }
        }

        return convertView;
    }

}
