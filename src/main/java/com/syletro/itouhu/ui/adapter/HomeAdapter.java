/*
 * Feeds an AdapterView on the home screen with three sections shown one after another in a single
 * flat list: live hosts, stock guessing rounds and moments topics. The constructor and setData
 * build a positions list of IntRange entries, each carrying a section code (0, 1 or 2) read back
 * through getStart and an index into that section's list read back through getEnd. getCount,
 * getItem and getView all go through this map, and the typed getters turn an entry back into its
 * data item. getView picks a title layout for the first row of each section and a plain layout for
 * the rest, then binds it through a MultiTypeViewHolder. Follow changes come back through
 * updateFollowState, which edits the matching host and refreshes the list.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.ui.item.MomentsTopicItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the very list objects given to the constructor, so later setData and clear calls empty and
 * refill those same lists in place.
 */
public class HomeAdapter extends BaseAdapter {

    private final static String TAG = HomeAdapter.class.getSimpleName();
    /**
     * Live-host rows, section code 0 in positions; if the constructor got null, setData creates a
     * fresh list here.
     */
    private List<LiverItem> liverItems;
    /**
     * Guessing rows, section code 1; null handling matches liverItems.
     */
    private List<GuessingItem> guessingItems;
    /**
     * Topic rows, section code 2; null handling matches liverItems.
     */
    private List<MomentsTopicItem> topicItems;
    /**
     * Used for inflating rows, reading resources, reading AppPrefs and loading images.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Row-to-section map: entry n tells which section row n belongs to and its index there. With 2
     * hosts, 3 guesses and 1 topic it holds (0,0),(0,1),(1,0),(1,1),(1,2),(2,0), so row 4 resolves
     * to guessingItems index 2.
     */
    private List<IntRange> positions;
    /**
     * Package-visible callback stored by setListener; null until then.
     */
    OnLiverActionListener listener = null;

    public HomeAdapter(Context context, List<LiverItem> liverItems, List<GuessingItem> guessingItems,
            List<MomentsTopicItem> topicItems) {
        positions = null;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.liverItems = liverItems;
        this.topicItems = topicItems;
        this.guessingItems = guessingItems;
        // Entries are appended section by section in the fixed order hosts, guesses, topics, which
        // is the order rows appear on screen; a null or empty list adds no rows.
        positions = new ArrayList<IntRange>();
        // initial the list position.
        if ((liverItems != null) && (liverItems.size() > 0)) {
            for (int i = 0; i < liverItems.size(); i++) {
                IntRange item = new IntRange(this, 0, i);
                positions.add(item);
            }
        }

        if ((guessingItems != null) && (guessingItems.size() > 0)) {
            for (int i = 0; i < guessingItems.size(); i++) {
                IntRange item = new IntRange(this, 1, i);
                positions.add(item);
            }
        }

        if ((topicItems != null) && (topicItems.size() > 0)) {
            for (int i = 0; i < topicItems.size(); i++) {
                IntRange item = new IntRange(this, 2, i);
                positions.add(item);
            }
        }

    }

    public final void setListener(OnLiverActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Row count is the size of the map, so null or empty section lists simply contribute no
        // rows.
        return (positions != null) ? positions.size() : 0;
    }

    public final IntRange getPosition(int position) {
        // Null comes back only when positions itself is null; a row past the end throws from
        // ArrayList.get instead.
        return (positions == null) ? null : (positions.get(position));
    }

    /**
     * Returns the host for an entry with section code 0 and null for an entry of any other
     * section, which lets getView's fall-through switch skip blocks that do not apply. Example:
     * entry (1,2) fails the start check and yields null.
     */
    public final LiverItem getLiverItem(IntRange position) {
        if ((position == null) || (position.getStart() != 0)
                || (position.getEnd() >= liverItems.size()) || (liverItems == null)
                || (liverItems.size() == 0)) {
            return null;
        }
        return liverItems.get(position.getEnd());
    }

    /**
     * Same checks as getLiverItem, for section code 1 against guessingItems.
     */
    public final GuessingItem getGuessingItem(IntRange position) {
        if ((position == null) || (position.getStart() != 1)
                || (position.getEnd() >= guessingItems.size())
                || (guessingItems == null) || (guessingItems.size() == 0)) {
            return null;
        }

        return guessingItems.get(position.getEnd());
    }

    /**
     * Section code 2 counterpart of the two getters above, resolved against topicItems.
     */
    public final MomentsTopicItem getTopicItem(IntRange position) {
        if ((position == null) || (position.getStart() != 2)
                || (position.getEnd() >= topicItems.size()) || (topicItems == null)
                || (topicItems.size() == 0)) {
            return null;
        }

        return topicItems.get(position.getEnd());
    }

    @Override
    public Object getItem(int position) {
        // Returns the IntRange (section type and index), not the data item. Use the typed
        // getters to resolve it.
        return getPosition(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id names a row slot rather than a particular
        // host, guess or topic.
        return position;
    }

    /**
     * Replaces all three sections together, rebuilds the row map in hosts, guesses, topics order
     * and then notifies the view.
     */
    public final void setData(List<LiverItem> liverList, List<GuessingItem> guessingList,
            List<MomentsTopicItem> topicList) {
        // If any of the three lists is null the call does nothing, leaving current rows and data
        // untouched; empty lists are the way to clear a section.
        if ((liverList != null) && (guessingList != null) && (topicList != null)) {
            // The map is rebuilt from scratch so no entry from the previous data can point past
            // the end of the new lists.
            if (positions != null) {
                positions.clear();
            } else {
                positions = new ArrayList<IntRange>();
            }

            // The held list is emptied and refilled rather than replaced, so any other holder of
            // the same list object sees the new contents.
            if (liverItems != null) {
                liverItems.clear();
                liverItems.addAll(liverList);
            } else {
                liverItems = new ArrayList<LiverItem>(liverList);
            }

            if (guessingItems != null) {
                guessingItems.clear();
                guessingItems.addAll(guessingList);
            } else {
                guessingItems = new ArrayList<GuessingItem>(guessingList);
            }

            if (topicItems != null) {
                topicItems.clear();
                topicItems.addAll(topicList);
            } else {
                topicItems = new ArrayList<MomentsTopicItem>(topicList);
            }

            // Indices come from the incoming lists, whose contents were just copied into the held
            // lists, so every new entry resolves in the typed getters.
            if (liverList.size() > 0) {
                for (int i = 0; i < liverList.size(); i++) {
                    IntRange item = new IntRange(this, 0, i);
                    positions.add(item);
                }
            }

            if (guessingList.size() > 0) {
                for (int i = 0; i < guessingList.size(); i++) {
                    IntRange item = new IntRange(this, 1, i);
                    positions.add(item);
                }
            }

            if (topicList.size() > 0) {
                for (int i = 0; i < topicList.size(); i++) {
                    IntRange item = new IntRange(this, 2, i);
                    positions.add(item);
                }
            }

            // Makes the AdapterView call getCount and getView again for the rebuilt rows.
            this.notifyDataSetChanged();
        }
    }

    /**
     * Empties the row map and all three lists in place, skipping any that are null.
     */
    public final void clear() {
        if (positions != null) {
            positions.clear();
        }

        if (liverItems != null) {
            liverItems.clear();
        }

        if (guessingItems != null) {
            guessingItems.clear();
        }

        if (topicItems != null) {
            topicItems.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Resolve the flat row into section code and index first; both the layout choice and the
        // binding depend on them.
        IntRange item = getPosition(position);
        if (item == null) {
            // Only happens while positions is null; the passed view is handed back as is.
            return convertView;
        }

        // For the three known sections a new row is inflated on every call, with no parent; index
        // 0 selects the layout that carries the section title, so each heading appears once.
        // Example: entry (2,0) gets list_item_topic_with_home_title, entry (2,1) the plain topic
        // layout.
        switch (item.getStart()) {
            case 0:
                if (item.getEnd() == 0) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_item_liver_with_home_title, null);
                } else {
                    convertView =  LayoutInflater.from(context).inflate(
                            R.layout.list_item_liver_with_home, null);
                }
                break;
            case 1:
                if (item.getEnd() == 0) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_item_new_guessing_with_home_title, null);
                } else {
                    convertView =  LayoutInflater.from(context).inflate(
                            R.layout.list_item_new_guessing_with_home, null);
                }
                break;
            case 2:
                if (item.getEnd() == 0) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_item_topic_with_home_title, null);
                } else {
                    convertView =  LayoutInflater.from(context).inflate(
                            R.layout.list_item_topic_with_home, null);
                }
                break;
            default:
                break;
        }

        // Null is reached only for an unknown section code when no convertView was passed in.
        if (convertView == null) {
            return null;
        }

        // A new holder is made for every row, given the inflated view and the section code.
        MultiTypeViewHolder holder = new MultiTypeViewHolder(convertView, item.getStart());
        // Cases fall through; each getter returns null for a position of another type.
        switch (item.getStart()) {
            case 0:
                // Host block: avatar, nickname, career title and specialty come straight from the
                // item.
                final LiverItem liverItem = getLiverItem(item);
                if (liverItem != null) {

                    NetworkUtils.loadUserHead(context, liverItem.getAvatar(), holder.head);
                    // Tapping the avatar goes to a FollowClickListener built with this adapter and
                    // the host.
                    holder.head.setOnClickListener(new FollowClickListener(this, liverItem));
                    holder.nickname.setText(liverItem.getNickname());
                    holder.careerTitle.setText(liverItem.getCareerTitle());
                    holder.goodAt.setText(liverItem.getGoodAt());

                    // A status above zero picks the living text on yellow, anything else the
                    // leaving text on gray; the label is then set to GONE on the next step in both
                    // cases.
                    if (liverItem.getStatus() > 0) {
                        holder.statusText.setText(context.getResources().getString(
                                R.string.live_status_living_text));
                        holder.statusText.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.background_yellow));
                    } else {
                        holder.statusText.setText(context.getResources().getString(
                                R.string.live_status_leaving_text));
                        holder.statusText.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.background_gray));
                    }

                    holder.statusText.setVisibility(View.GONE);
                    holder.followCount.setText(String.valueOf(liverItem.getFollowCount()));

                    // Set follow statue and listener
                    int liverId = AppPrefs.getLiverId(context);
                    // The host whose id matches the liver id saved in AppPrefs gets the room view
                    // in place of the follow icon.
                    if (liverItem.getLiverId() == liverId) {
                        holder.followStatus.setVisibility(View.GONE);
                        holder.room.setVisibility(View.VISIBLE);
                    } else {
                        // Follow status picks the icon: 1 gives the red heart, any value above 1
                        // the gold VIP badge, and 0 or below the gray heart; only values under 2
                        // stay clickable.
                        if (liverItem.getFollowStatus() > 0) {
                            if (liverItem.getFollowStatus() == 1) {
                                holder.followStatus.setImageDrawable(context.getResources().getDrawable(
                                        R.drawable.ic_follow_heart_red));
                            } else {
                                holder.followStatus.setImageDrawable(context.getResources().getDrawable(
                                        R.drawable.ic_vip_gold));
                            }
                        } else {
                            holder.followStatus.setImageDrawable(context.getResources().getDrawable(
                                    R.drawable.ic_follow_heart_gray));
                        }

                        if (liverItem.getFollowStatus() < 2) {
                            holder.followStatus.setClickable(true);
                        } else {
                            holder.followStatus.setClickable(false);
                        }

                        holder.followStatus.setVisibility(View.VISIBLE);
                        holder.room.setVisibility(View.GONE);
                    }

                    // This check sits outside the id branch, so it applies to every host row with
                    // status under 2, including the matching-id row whose icon is hidden.
                    if (liverItem.getFollowStatus() < 2) {
                        holder.followStatus.setOnClickListener(new ItemClickListener(this, liverItem));
                    }
                    // The last host in its section drops its bottom divider; every other host row
                    // shows it.
                    if (item.getEnd() == liverItems.size() - 1) {
                        holder.liverBottomLine.setVisibility(View.GONE);
                    } else {
                        holder.liverBottomLine.setVisibility(View.VISIBLE);
                    }
                }
            case 1:
                // Guessing block: author avatar and nickname, stock code, then rise values through
                // formatFixed1 and the bonus pool through formatFixed2, each placed in its format
                // string.
                GuessingItem guessingItem = getGuessingItem(item);
                if (guessingItem != null) {
                    final AuthorProfile author = guessingItem.getAuthor();
                    NetworkUtils.loadUserHead(context, author.getAvatar(), holder.guessHead);
                    holder.guessHead.setOnClickListener(new GuessingRiseClickListener(this, guessingItem));
                    holder.guessNickname.setText(author.getNickname());
                    holder.guessStockCode.setText(guessingItem.getStockCode());
                    holder.guessCurrentRise.setText(String.format(
                            context.getString(R.string.format_string_rise),
                            NetworkUtils.formatFixed1(guessingItem.getExpectRise())));
                    holder.guessTotalRise.setText(String.format(
                            context.getString(R.string.format_string_total_rise),
                            NetworkUtils.formatFixed1(guessingItem.getAuthor().getTotalRise())));
                    holder.guessBonusPool.setText(String.format(
                            context.getString(R.string.format_string_bonus_pool),
                            NetworkUtils.formatFixed2(guessingItem.getBonusPool())));
                    holder.guessPeriod.setText(String.format(
                            context.getString(R.string.format_string_period),guessingItem.getPeriod()));

                    holder.guessLookCount.setText(String.format(
                            context.getString(R.string.format_string_look_cnt),guessingItem.getLookCount()));
                    // Now is taken in whole seconds, so begin and end times are compared as epoch
                    // seconds: before begin shows the yellow pending tag, from begin up to but not
                    // including end the red running tag, and from end on the gray finished tag.
                    // Example: begin 1000 and end 2000 give pending at 999, running at 1000 and
                    // 1999, finished at 2000.
                    if (System.currentTimeMillis() / 1000 < guessingItem.getBeginTime()) {
                        holder.guessBeginTime.setText(context.getString(R.string.to_run_text));
                        holder.guessBeginTime.setTextColor(context.getResources().getColor(
                                R.color.text_yellow_color));
                        holder.guessBeginTime.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.tag_yellow_box));
                        holder.guessRiseLayout.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.bg_yellow_circle));
                        holder.guessRiseMode.setText(context.getString(R.string.target_return_text));
                    } else if ((System.currentTimeMillis() / 1000 >= guessingItem.getBeginTime())
                            && (System.currentTimeMillis() / 1000 < guessingItem.getEndTime())) {
                        holder.guessBeginTime.setText(context.getString(R.string.running_text));
                        holder.guessBeginTime.setTextColor(context.getResources().getColor(
                                R.color.text_red_color));
                        holder.guessBeginTime.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.tag_red_box));
                        holder.guessRiseLayout.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.bg_red_circle));
                        holder.guessRiseMode.setText(context.getString(R.string.target_return_text));
                    } else {
                        // Only a finished round overwrites the expected rise set above with the
                        // current rise and switches its label to current return; the other two
                        // states keep the target-return label.
                        holder.guessBeginTime.setText(context.getString(R.string.finish_text));
                        holder.guessRiseMode.setText(context.getString(R.string.current_return_text));
                        holder.guessBeginTime.setTextColor(context.getResources().getColor(
                                R.color.text_gray_color));
                        holder.guessBeginTime.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.tag_gray_box));
                        holder.guessCurrentRise.setText(String.format(
                                context.getString(R.string.format_string_rise),
                                NetworkUtils.formatFixed1(guessingItem.getCurrentRise())));
                        holder.guessRiseLayout.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.bg_red_circle));
                    }
                    // Same last-row divider rule as the host section, against guessingItems.
                    if (item.getEnd() == guessingItems.size() - 1) {
                        holder.guessBottomLine.setVisibility(View.GONE);
                    } else {
                        holder.guessBottomLine.setVisibility(View.VISIBLE);
                    }
                }
            case 2:
                // Topic block: time text, like and reply counts through amount_text, then author,
                // photo, title and brief.
                final MomentsTopicItem topicItem = getTopicItem(item);
                if (topicItem != null) {
                    topicItem.getId();
                    holder.topicTime.setText(topicItem.getTimeShow());

                    holder.likeCountText.setText(context.getString(R.string.amount_text,
                            topicItem.getLikeCount()));
                    holder.replyCountText.setText(context.getString(R.string.amount_text,
                            topicItem.getReplyCount()));

                    AuthorProfile author = topicItem.getAuthor();
                    NetworkUtils.loadUserHead(context, author.getAvatar(), holder.topicHead);
                    // The avatar always loads, but becomes clickable only for authors whose liver
                    // id is above zero.
                    if (topicItem.getAuthor().getLiverId() > 0) {
                        holder.topicHead.setOnClickListener(new TopicClickListener(this, topicItem));
                    }
                    holder.topicNickname.setText(author.getNickname());
                    // Photo, title and brief each hide their view when the value is null or zero
                    // length; Picasso shows default_moments_image until the photo arrives.
                    if (!TextUtils.isEmpty(topicItem.getPhotoShowUrl())) {
                        Picasso.with(context).load(topicItem.getPhotoShowUrl())
                                .placeholder(R.drawable.default_moments_image).into(holder.topicPhoto);
                        holder.topicPhoto.setVisibility(View.VISIBLE);
                    } else {
                        holder.topicPhoto.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(topicItem.getTitle())) {
                        holder.topicTitle.setText(topicItem.getTitle());
                        holder.topicTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.topicTitle.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(topicItem.getBrief())) {
                        holder.topicBrief.setText(topicItem.getBrief());
                        holder.topicBrief.setVisibility(View.VISIBLE);
                    } else {
                        holder.topicBrief.setVisibility(View.GONE);
                    }

                    // Same last-row divider rule, against topicItems.
                    if (item.getEnd() == topicItems.size() - 1) {
                        holder.topicBottomLine.setVisibility(View.GONE);
                    } else {
                        holder.topicBottomLine.setVisibility(View.VISIBLE);
                    }
                }
            // Unknown section codes end here and return the passed convertView unchanged.
            default:
                break;
        }

        return convertView;
    }

    /**
     * Applies a follow change to the first host whose id matches: type becomes the new follow
     * status, and the follower count drops by one for type 0 and rises by one for any other type.
     * Example: a count of 10 becomes 9 with type 0 and 11 with type 1.
     */
    public final void updateFollowState(int liverId, int type) {
        for (LiverItem item : liverItems) {
            if (item.getLiverId() == liverId) {
                item.setFollowStatus(type);
                item.setFollowCount((type == 0) ? item.getFollowCount() - 1 : item.getFollowCount() + 1);
                // Refresh is sent only on a match; with no matching id nothing changes and the
                // view is not notified.
                notifyDataSetChanged();
                break;
            }
        }
    }
}
