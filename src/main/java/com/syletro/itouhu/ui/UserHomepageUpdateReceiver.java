/*
 * Broadcast receiver that keeps an open UserHomepageActivity in step with profile changes. It
 * reacts to three action strings: a head update reloads only the avatar, a login update is
 * ignored, and an info update reloads the avatar, nickname, career title, good-at and brief from
 * AppPrefs into the activity's fields and views. Both updates apply only when the homepage's
 * liverId equals the liver id stored in AppPrefs.
 */
package com.syletro.itouhu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

final class UserHomepageUpdateReceiver extends BroadcastReceiver {

    private UserHomepageActivity activity;

    UserHomepageUpdateReceiver(UserHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context, intent or action returns early, so the string comparisons below never
        // see null.
        if ((context == null) || (intent == null)) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if ("com.syletro.itouhu.action.update.user.head".equals(action)) {
            // A head change reloads the avatar only when this homepage belongs to the stored liver id.
            if (activity.liverId == AppPrefs.getLiverId(activity.context)) {
                activity.avatarUrl = AppPrefs.getUserHeadUrl(activity.context);
                NetworkUtils.loadUserHead(activity.context, activity.avatarUrl, activity.headImage);
            }

        } else if ("com.syletro.itouhu.action.update.user.login".equals(action)) {
            // Nothing to update on login.
        } else if ("com.syletro.itouhu.action.update.user.info".equals(action)) {
            if (activity.liverId == AppPrefs.getLiverId(activity.context)) {
                activity.avatarUrl = AppPrefs.getUserHeadUrl(activity.context);
                activity.nickname = AppPrefs.getUserNickname(activity.context);
                activity.careerTitle = AppPrefs.getLiverCareerTitle(activity.context);
                activity.goodAt = AppPrefs.getLiverGoodAt(activity.context);
                activity.introduce = AppPrefs.getUserBrief(activity.context);

                NetworkUtils.loadUserHeadNoCache(activity.context, activity.avatarUrl, activity.headImage);
                activity.nicknameView.setText(activity.nickname);
                // Fan and student counts are redrawn from the activity's existing fields; this
                // broadcast does not change them.
                activity.fansCountView.setText(String.valueOf(activity.fansCount));
                activity.studentCountView.setText(String.valueOf(activity.studentCount));
                activity.careerTitleView.setText(activity.careerTitle);
                // An empty or null good-at value shows the liver_good_at_none string, and any
                // other value is formatted into liver_good_at; the brief below follows the same
                // rule.
                if (TextUtils.isEmpty(activity.goodAt)) {
                    activity.goodAtView.setText(activity.getString(R.string.liver_good_at_none));
                } else {
                    activity.goodAtView.setText(activity.getString(R.string.liver_good_at, activity.goodAt));
                }
                if (TextUtils.isEmpty(activity.introduce)) {
                    activity.introduceView.setText(activity.getString(R.string.brief_none));
                } else {
                    activity.introduceView.setText(activity.getString(R.string.brief, activity.introduce));
                }
            }
        }
    }
}
