/*
 * Feeds a list view of live-room comments, each with its nested replies. getView inflates or
 * reuses a row through InteractionViewHolder and fills it from the LiveInteractionItem at that
 * position. It also builds one TextView per reply, with clickable name spans. Every tap goes
 * through a small listener object that holds this adapter and calls its InteractionActionListener
 * only if one is set, so taps before setListener are dropped. The list passed to the constructor
 * is kept, not copied, and the mutators edit it and call notifyDataSetChanged; clearItems never
 * notifies.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.CommentItem;
import com.syletro.itouhu.ui.item.LiveInteractionItem;
import com.syletro.itouhu.ui.item.UserItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class LiveInteractionAdapter extends BaseAdapter {

    private static final String TAG = LiveInteractionAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private List<LiveInteractionItem> items;
    Context context;
    /**
     * Package-visible so the click listener classes can reach it. It is null until setListener,
     * and each of those classes checks it on every tap.
     */
    InteractionActionListener listener = null;
    private TimeZone timeZone;
    /**
     * Text size in sp for the content and reply lines; the default of 16 is replaced in the
     * constructor by the stored live-room font size.
     */
    private int textSize = 16;
    /**
     * Liver id given to the constructor; every liver-head tap reports this value, not the tapped
     * author's own id.
     */
    int liverId = -1;

    public LiveInteractionAdapter(Context context, List<LiveInteractionItem> list, int liverId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.timeZone = Calendar.getInstance().getTimeZone();
        // The font size is read only here, so a later change to the preference shows only in
        // adapters built afterwards.
        this.textSize = AppPrefs.getLiveRoomFontSize(this.context);
        this.liverId = liverId;
    }

    public final void setListener(InteractionActionListener interactionActionListener) {
        this.listener = interactionActionListener;
    }

    public int getCount() {
        // A null list counts as empty, so no rows are shown instead of the call failing.
        return this.items != null ? this.items.size() : 0;
    }

    public final List<LiveInteractionItem> getItems() {
        if (this.items != null) {
            return this.items;
        }
        return null;
    }

    /**
     * Expects 0 <= i < getCount(); an index outside the list throws as List.get does.
     */
    private LiveInteractionItem getItemAt(int i) {
        if (this.items != null) {
            return this.items.get(i);
        }
        return null;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already shown stay until something else
     * notifies.
     */
    public final void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    public Object getItem(int i) {
        return getItemAt(i);
    }

    public long getItemId(int i) {
        // Row ids are just positions, so they shift when addItemToTop inserts at 0 or removeItem
        // drops an item.
        return (long) i;
    }

    @SuppressWarnings("deprecation")
	public View getView(int i, View view, ViewGroup viewGroup) {
        InteractionViewHolder holder;
        // A new row looks up its child views once and caches them in the tag; a recycled row takes
        // the cached holder back.
        if (view == null) {
            view = this.inflater.inflate(R.layout.live_interaction_reply_item, null);
            holder = new InteractionViewHolder();
            holder.headImage = (ImageView) view.findViewById(R.id.interaction_head);
            holder.timeView = (TextView) view.findViewById(R.id.interaction_time);
            holder.nicknameView = (TextView) view.findViewById(R.id.interaction_nickname);
            holder.contentView = (TextView) view.findViewById(R.id.interaction_content);
            holder.replyIcon = (ImageView) view.findViewById(R.id.interaction_reply_icon);
            holder.deleteView = (TextView) view.findViewById(R.id.interaction_delete);
            holder.replyContainer = (LinearLayout) view.findViewById(R.id.interaction_reply_container);
            view.setTag(holder);
        } else {
            holder = (InteractionViewHolder) view.getTag();
        }
        if (this.items != null) {
            LiveInteractionItem item = getItemAt(i);
            if (item != null) {
                int commentId = item.getCommentId();
                UserItem author = item.getAuthor();
                // The delete control appears only when the author's id equals the user id stored
                // in AppPrefs. Its listener is rebuilt on every bind, so a recycled row deletes
                // the comment it now shows.
                if (author.getUserId() == AppPrefs.getUserId(this.context)) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(new InteractionDeleteListener(this, commentId));
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }
                NetworkUtils.loadUserHead(this.context, item.getAuthor().getAvatar(), holder.headImage);
                holder.timeView.setText(item.getTimeText());
                // Liver authors show the fixed liver label in red instead of a nickname, and their
                // head image reports the adapter's liverId when tapped.
                if (item.getAuthor().getLiver() > 0) {
                    holder.nicknameView.setTextColor(this.context.getResources().getColor(R.color.text_red_color));
                    holder.nicknameView.setText(this.context.getString(R.string.liver_text));
                    holder.headImage.setOnClickListener(new LiverReplyClickListener(this));
                } else {
                    item.getFromVip();
                    holder.nicknameView.setTextColor(this.context.getResources().getColor(R.color.text_deep_blue_color));
                    holder.nicknameView.setText(item.getAuthor().getNickname());
                    // The head listener is cleared because the row may have been recycled from a
                    // liver comment and would otherwise keep that listener.
                    holder.headImage.setOnClickListener(null);
                }
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so textSize is read as scaled pixels.
                holder.contentView.setTextSize(2, (float) this.textSize);
                holder.contentView.setText(item.getContent());
                // Content from a VIP (fromVip > 0) is red and all other content is black; both
                // cases are set because recycled views keep their old colour.
                if (item.getFromVip() > 0) {
                    holder.contentView.setTextColor(this.context.getResources().getColor(R.color.text_red_color));
                } else {
                    holder.contentView.setTextColor(this.context.getResources().getColor(R.color.text_black_color));
                }
                // The reply icon always starts a reply to the top-level comment itself.
                holder.replyIcon.setOnClickListener(new ReplyClickListener(this, commentId, author));
                // A null or empty reply list hides the container. Otherwise the reply views left
                // in a recycled row are removed before the current replies are added.
                if (item.getReplyList() == null || item.getReplyList().size() <= 0) {
                    holder.replyContainer.setVisibility(View.GONE);
                } else {
                    holder.replyContainer.removeAllViews();
                    for (CommentItem commentItem : item.getReplyList()) {
                        UserItem replier = commentItem.getAuthor();
                        // Replies without an author are skipped, yet the container is still made
                        // visible even if every reply was skipped.
                        if (replier != null) {
                            String nickname;
                            int nameColor;
                            if (replier.getLiver() > 0) {
                                nickname = this.context.getString(R.string.liver_text);
                                nameColor = this.context.getResources().getColor(R.color.text_red_color);
                            } else {
                                nickname = replier.getNickname();
                                nameColor = this.context.getResources().getColor(R.color.text_deep_blue_color);
                            }
                            // Each reply line reads as the replier name, then optionally the reply
                            // text and the replied-to name, then ": " and the content. Both names
                            // carry a colour span and a clickable UserNameSpan.
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(nickname);
                            int length = nickname.length();
                            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended right
                            // after the name does not take on its colour or click span.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(nameColor), 0, length, 33);
                            spannableStringBuilder.setSpan(new UserNameSpan(this, replier.getUserId(), replier.getLiver()), 0, length, 33);
                            UserItem replyAuthor = commentItem.getReplyAuthor();
                            if (replyAuthor != null) {
                                String replyNickname;
                                int replyColor;
                                if (replyAuthor.getLiver() > 0) {
                                    replyNickname = this.context.getString(R.string.liver_text);
                                    replyColor = this.context.getResources().getColor(R.color.text_red_color);
                                } else {
                                    item.getFromVip();
                                    replyColor = this.context.getResources().getColor(R.color.text_deep_blue_color);
                                    replyNickname = replyAuthor.getNickname();
                                }
                                String replyText = this.context.getString(R.string.reply_text);
                                spannableStringBuilder.append(replyText);
                                spannableStringBuilder.append(replyNickname);
                                // The replied-to name starts after the replier name and the reply
                                // text. For example, a 3-character name, a 4-character reply text
                                // and a 5-character replied-to name give replyStart 7 and replyEnd
                                // 12.
                                int replyStart = nickname.length() + replyText.length();
                                int replyEnd = replyNickname.length() + replyStart;
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(replyColor), replyStart, replyEnd, 33);
                                spannableStringBuilder.setSpan(new UserNameSpan(this, replyAuthor.getUserId(), replyAuthor.getLiver()), replyStart, replyEnd, 33);
                            }
                            spannableStringBuilder.append(": ");
                            spannableStringBuilder.append(commentItem.getContent());
                            TextView textView = new TextView(this.context);
                            // Padding values are raw pixels.
                            textView.setPadding(16, 8, 16, 8);
                            // The line colour follows the reply's own vip value, while the name
                            // spans draw their own colours over the names.
                            if (commentItem.getVip() > 0) {
                                textView.setTextColor(this.context.getResources().getColor(R.color.text_red_color));
                            } else {
                                textView.setTextColor(this.context.getResources().getColor(R.color.text_gray_color));
                            }
                            textView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.mis_common_transparent_selector_background));
                            textView.setTextSize(2, (float) this.textSize);
                            textView.setText(spannableStringBuilder);
                            // LinkMovementMethod lets taps on the UserNameSpan ranges reach their
                            // onClick.
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            int replyId = commentItem.getCommentId();
                            UserItem replyItemAuthor = commentItem.getAuthor();
                            // Tapping a reply line replies to that reply, passing the parent
                            // comment id, the reply's id and the reply's author.
                            textView.setOnClickListener(new ReplyItemClickListener(this, commentId, replyId, replyItemAuthor));
                            holder.replyContainer.addView(textView);
                        }
                    }
                    holder.replyContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    /**
     * Finds the first item whose commentId equals the reply's parentId. It appends the reply to a
     * fresh copy of that item's reply list and sets the copy back, so the old list object is left
     * as it was. If no item matches, nothing changes and no refresh happens.
     */
    public final void addReply(CommentItem commentItem) {
        List<CommentItem> arrayList;
        int parentId = commentItem.getParentId();
        for (LiveInteractionItem item : this.items) {
            if (item.getCommentId() == parentId) {
                if (item.getReplyList() != null) {
                    arrayList = new ArrayList(item.getReplyList());
                } else {
                    arrayList = new ArrayList();
                }
                arrayList.add(commentItem);
                item.setReplyList(arrayList);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * New comments go to position 0 so they appear at the top; a null list is replaced by a new
     * one first.
     */
    public final void addItemToTop(LiveInteractionItem liveInteractionItem) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.add(0, liveInteractionItem);
        notifyDataSetChanged();
    }

    /**
     * The argument is a comment id, not a position. Negative ids and an empty list are ignored,
     * and only the first matching item is removed.
     */
    public final void removeItem(int i) {
        if (i < 0 || this.items == null || this.items.size() == 0) {
            return;
        }
        for (LiveInteractionItem liveInteractionItem : this.items) {
            if (liveInteractionItem.getCommentId() == i) {
                // Returning right after the removal keeps the for-each loop from advancing its
                // iterator over the changed list, which would throw
                // ConcurrentModificationException.
                this.items.remove(liveInteractionItem);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Clears and refills the list the adapter already holds instead of swapping the reference, so
     * whoever holds that same list sees the new items too.
     */
    public final void setItems(List<LiveInteractionItem> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public final void addItems(List<LiveInteractionItem> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
