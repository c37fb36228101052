/*
 * Applies profile results to the fragment. Each message names a field in what, carries a result in
 * arg1 where 0 means success, and for text fields carries the new value in obj. On success the
 * value is copied into the fragment and shown in the matching text view, and several fields are
 * also persisted in AppPrefs. Picker fields take their index from fragment.selectedId, which must
 * be set before the message arrives. Every message, whatever its outcome, ends with a local
 * user-info broadcast.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

final class ProfileHandler extends Handler {

    final UserProfileFragment fragment;

    ProfileHandler(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // For case 7, arg1 is a certification status rather than a success flag. In the other
        // cases a non-zero result skips the update, except case 6, which restores the old head
        // image.
        int result = msg.arg1;
        switch (msg.what) {
            case 0: // nickname, msg.obj = value
                if (result == 0) {
                    fragment.nickname = (String) msg.obj;
                    // Null and empty are treated alike and shown as the not-filled placeholder,
                    // but the raw value, possibly null, is still saved to preferences.
                    if (null != fragment.nickname && !fragment.nickname.isEmpty()) {
                        fragment.nicknameText.setText(fragment.nickname);
                    } else {
                        fragment.nicknameText.setText(R.string.title_not_fill);
                    }
                    AppPrefs.setUserNickname(fragment.context, fragment.nickname);
                }
                break;

            case 1: // gender
                if (result == 0) {
                    // selectedId indexes genders. Any negative value shows the select prompt,
                    // while a value at or past the array length would throw
                    // ArrayIndexOutOfBoundsException.
                    fragment.gender = fragment.selectedId;
                    if (fragment.gender >= 0) {
                        fragment.genderText.setText(fragment.genders[fragment.gender]);
                    } else {
                        fragment.genderText.setText(R.string.title_please_select);
                    }
                    // The gender index is saved even when negative, so a cleared choice persists
                    // as that negative value.
                    AppPrefs.setUserGender(fragment.context, fragment.gender);
                }
                break;

            case 2: // age
                if (result == 0) {
                    // Age and industry update only the fragment and the view; unlike gender, they
                    // are not written to AppPrefs here.
                    fragment.ageIndex = fragment.selectedId;
                    if (fragment.ageIndex >= 0) {
                        fragment.ageText.setText(fragment.ages[fragment.ageIndex]);
                    } else {
                        fragment.ageText.setText(R.string.title_please_select);
                    }
                }
                break;

            case 3: // industry
                if (result == 0) {
                    fragment.industryIndex = fragment.selectedId;
                    if (fragment.industryIndex >= 0) {
                        fragment.industryText.setText(fragment.industries[fragment.industryIndex]);
                    } else {
                        fragment.industryText.setText(R.string.title_please_select);
                    }
                }
                break;

            case 4: // career title, msg.obj = value
                if (result == 0) {
                    fragment.career = (String) msg.obj;
                    if (null != fragment.career && !fragment.career.isEmpty()) {
                        fragment.careerText.setText(fragment.career);
                    } else {
                        fragment.careerText.setText(R.string.title_not_select);
                    }
                    AppPrefs.setLiverCareerTitle(fragment.context, fragment.career);
                }
                break;

            case 9: // good at, msg.obj = value
                if (result == 0) {
                    fragment.goodAt = (String) msg.obj;
                    if (null != fragment.goodAt && !fragment.goodAt.isEmpty()) {
                        fragment.goodAtText.setText(fragment.goodAt);
                    } else {
                        fragment.goodAtText.setText(R.string.title_not_select);
                    }
                    AppPrefs.setLiverGoodAt(fragment.context, fragment.goodAt);
                }
                break;

            case 10: // brief, msg.obj = value
                if (result == 0) {
                    // The brief is kept in unusedText and shown in introduceText.
                    fragment.unusedText = (String) msg.obj;
                    if (null != fragment.unusedText && !fragment.unusedText.isEmpty()) {
                        fragment.introduceText.setText(fragment.unusedText);
                    } else {
                        fragment.introduceText.setText(R.string.title_not_fill);
                    }
                    AppPrefs.setUserBrief(fragment.context, fragment.unusedText);
                }
                break;

            case 6: // head, msg.obj = url
                String url = (String) msg.obj;
                // On success the new URL replaces headUrl, and other screens are told through a
                // head-update broadcast.
                if (result == 0) {
                    fragment.headUrl = url;
                    AppPrefs.setUserHeadUrl(fragment.context, fragment.headUrl);
                    Intent i = new Intent("com.syletro.itouhu.action.update.user.head");
                    LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(i);
                } else {
                    // On failure headUrl still holds the previous address, so the image view is
                    // reloaded from it, bypassing cache, before the failure toast.
                    NetworkUtils.loadUserHeadNoCache(fragment.context, fragment.headUrl, fragment.headImage);
                    ToastHelper.showMessage(fragment.context,
                            fragment.getActivity().getString(R.string.toast_user_head_upload_failed));
                }
                break;

            case 7: // certification, msg.obj = name
                fragment.certificationStatus = msg.arg1;
                fragment.certificationName = (String) msg.obj;
                // A status below 0 shows the not-identified title and 0 shows the inspecting
                // title. Above 0 the name from obj is shown; for example, arg1 = 1 displays
                // certificationName.
                if (fragment.certificationStatus < 0) {
                    fragment.certificationText.setText(R.string.title_not_identify);
                } else {
                    if (fragment.certificationStatus == 0) {
                        fragment.certificationText.setText(R.string.title_inspecting);
                    } else {
                        fragment.certificationText.setText(fragment.certificationName);
                    }
                }
                break;
            case 21: // user info loaded
                if (result == 0) {
                    // A failed load leaves the views as they are.
                    UserProfileFragment.refreshProfileViews(fragment);
                }
                break;
        }
        // This is sent after every message, including failures and unknown what values, so
        // user-info listeners are notified even when nothing changed.
        Intent i = new Intent("com.syletro.itouhu.action.update.user.info");
        LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(i);
    }
}
