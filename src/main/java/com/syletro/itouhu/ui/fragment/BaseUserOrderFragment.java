/*
 * Fills an order detail screen with order and counterpart data. bindOrderViews (which also runs
 * bindOppositeViews) looks up the view fields from an inflated layout, and bindOrderInfo or
 * bindOppositeInfo then writes data into them, so a binding call must come first. Amounts, ratings
 * and rent counts are scaled from integer inputs before formatting, and the rental span becomes a
 * day count that picks relative or absolute date labels. Tapping the phone icon leads to
 * callPhone, which dials at once or requests CALL_PHONE; the permission callback then dials the
 * number last stored by bindOppositeInfo.
 */
package com.syletro.itouhu.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base fragment for displaying a user's order information
 */

public class BaseUserOrderFragment extends BaseFragment {

    /**
     * Order view fields stay null until bindOrderViews runs, and the bind and visibility methods
     * below use them without null checks.
     */
    public TextView softwareNameView = null;
    public TextView rentDaysView = null;
    public TextView beginTimeView = null;
    public TextView endTimeView = null;
    public TextView totalAmountView = null;
    public TextView prepayDoneView = null;

    // opposite user view objects
    public ImageView headIcon = null;
    public ImageView genderIcon = null;
    public RatingBar ratingBar = null;
    public TextView nicknameView = null;
    public TextView rentCountView = null;
    public ImageView phoneIcon = null;

    // whether a phone call has been started
    public boolean calling = false;

    // phone to be dialed
    private String phoneNumber = null;

    /**
     * Bind UI views for displaying order information
     */
    public final void bindOrderViews(View view) {
        // bind opposite view objects
        bindOppositeViews(view);

        // The opposite views are bound just before these, so one call to bindOrderViews readies
        // every field that bindOrderInfo writes.
        softwareNameView = (TextView)view.findViewById(R.id.order_software_name);
        rentDaysView = (TextView)view.findViewById(R.id.order_rent_days);
        beginTimeView = (TextView)view.findViewById(R.id.order_begin_time);
        endTimeView = (TextView)view.findViewById(R.id.order_end_time);
        totalAmountView = (TextView)view.findViewById(R.id.order_total_amount);
        prepayDoneView = (TextView)view.findViewById(R.id.order_prepay_done);
    }

    /**
     * Bind UI views for displaying information of order's opposite user
     */
    public final void bindOppositeViews(View view) {
        // bind opposite view objects
        headIcon = (ImageView)view.findViewById(R.id.opposite_head_icon);
        genderIcon = (ImageView)view.findViewById(R.id.opposite_gender_icon);
        ratingBar = (RatingBar)view.findViewById(R.id.opposite_ratingbar);
        nicknameView = (TextView)view.findViewById(R.id.opposite_nickname);
        rentCountView = (TextView)view.findViewById(R.id.opposite_rent_cnt);
        phoneIcon = (ImageView)view.findViewById(R.id.opposite_phone_icon);
    }

    /**
     * Fill order related information on UI views of the fragment
     * @param    role    user's role: 0 - lessor, 1 - lessee
     */
    public final void bindOrderInfo(final Context context,
                             int role,
                             String headUrl,
                             String nickname,
                             int sex,
                             int userScore,
                             int rentCount,
                             String phone,
                             String softwareName,
                             long beginTime,
                             long endTime,
                             int totalAmount,
                             boolean prepayDone) {

        // bind opposite views objects
        bindOppositeInfo(context, role, headUrl, nickname, sex, userScore, rentCount, phone);
        softwareNameView.setText(softwareName);
        // totalAmount is divided by 100.0 before formatting, so 1250 reaches the text_amount
        // format as 12.5.
        totalAmountView.setText(
                String.format(context.getResources().getString(R.string.text_amount), totalAmount / 100.0));

        // The badge visibility follows prepayDone exactly as setPrepayDoneVisible sets it.
        if (prepayDone) {
            prepayDoneView.setVisibility(View.VISIBLE);
        }
        else {
            prepayDoneView.setVisibility(View.GONE);
        }

        // calculate rent days and convert begin/end UTC time to local format
        int days = (int)(endTime - beginTime) / 86400 + 1;
        // days is the span divided by 86400 (one day in seconds) plus one, with the remainder
        // dropped. A span of 3600 gives 0 + 1 = 1 day, and a span of 172800 gives 2 + 1 = 3 days,
        // so the start day always counts as a rent day.
        rentDaysView.setText(
                String.format(context.getResources().getString(R.string.text_rent_days), days));

        // The device's default time zone turns both times into local dates and clock text.
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        // A one-day rental that starts today, tomorrow or the day after gets a relative day word
        // before its start time and ends at 24:00 on that same day. The checks run in that order,
        // so the first match wins.
        if (days == 1 && NetworkUtils.isSameDay(beginTime, timeZone)) {
            beginTimeView.setText("今天 " + NetworkUtils.formatTime(beginTime, timeZone));
            endTimeView.setText("今天 " + "24:00");
        }
        else if (days == 1 && NetworkUtils.isTomorrow(beginTime, timeZone)) {
            beginTimeView.setText("明天 " + NetworkUtils.formatTime(beginTime, timeZone));
            endTimeView.setText("明天 " + "24:00");
        }
        else if (days == 1 && NetworkUtils.isDayAfterTomorrow(beginTime, timeZone)) {
            beginTimeView.setText("后天 " + NetworkUtils.formatTime(beginTime, timeZone));
            endTimeView.setText("后天 " + "24:00");
        }
        else {
            // Every other case, including all multi-day rentals, shows the full start date and
            // time, and the end date followed by 24:00.
            beginTimeView.setText(NetworkUtils.formatDateTime(beginTime, timeZone));
            endTimeView.setText(NetworkUtils.formatDate(endTime, timeZone) + "  " + "24:00");
        }
    }

    /**
     * Fill opposite related information on UI views of the fragment
     * @param    role    user's role: 0 - lessor, 1 - lessee
     */
    public final void bindOppositeInfo(final Context context,
                                  int role,
                                  String headUrl,
                                  String nickname,
                                  int sex,
                                  int userScore,
                                  int rentCount,
                                  String phone) {

        NetworkUtils.loadUserHead(context, headUrl, headIcon);
        nicknameView.setText(nickname);
        // sex 0 selects the male icon; any other value shows the female icon.
        if (sex == 0) {
            genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
        }
        else {
            genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
        }

        // userScore is in tenths of a star, so 45 becomes a rating of 4.5.
        ratingBar.setRating((float)((userScore / 10.0)));

        String rentCountText;
        // Counts below 10000 are printed as they are. From 10000 up the value is passed in units
        // of ten thousand, so 25000 becomes 2.5. role 1 picks the lessee wording, and any other
        // role picks the lessor wording.
        if (rentCount < 10000) {
            rentCountText = role == 1
                    ? String.format(getResources().getString(R.string.lessee_rent_cnt), rentCount)
                    : String.format(getResources().getString(R.string.lessor_rent_cnt), rentCount);
        }
        else {
            rentCountText = role == 1
                    ? String.format(getResources().getString(R.string.lessee_rent_large_cnt), rentCount / 10000.00)
                    : String.format(getResources().getString(R.string.lessor_rent_large_cnt), rentCount / 10000.00);
        }

        rentCountView.setText(rentCountText);

        // A null or empty phone hides the icon and leaves phoneNumber holding whatever an earlier
        // call stored.
        if (TextUtils.isEmpty(phone)) {
            phoneIcon.setVisibility(View.GONE);
        }
        else {
            // The number is kept in a field because the permission callback has no other way to
            // reach it.
            this.phoneNumber = phone;
            phoneIcon.setOnClickListener(new OrderNoClickListener(this, phone));
            phoneIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handle permission callback of phone calling
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 113 is the request code passed by callPhone, so only that request is handled here.
            case 113:

                // An empty grantResults array, which Android returns when the request is
                // interrupted, counts as a denial and shows the permission-fail message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This dials the number stored by bindOppositeInfo, not the argument given to
                    // callPhone.
                    dialPhone(getActivity(), phoneNumber);
                }
                else {
                    DialogUtils.showMessageDialog(getActivity(),
                            getActivity().getString(R.string.dialog_message_call_phone_permission_fail),
                            (DialogInterface.OnClickListener) null);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Hide/display order pre-pay indicator
     */
    public final void setPrepayDoneVisible(boolean prepayDone) {

        if (prepayDone) {
            prepayDoneView.setVisibility(View.VISIBLE);
        }
        else {
            prepayDoneView.setVisibility(View.GONE);
        }
    }

    /**
     * Request the call permission if needed, else dial the number
     */
    public final void callPhone(String phoneNumber) {

        // Without CALL_PHONE the call waits for onRequestPermissionsResult; once the permission is
        // held, the given number is dialed at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[] {Manifest.permission.CALL_PHONE},
                    113);
        }
        else {
            dialPhone(getActivity(), phoneNumber);
        }
    }

    /**
     * Show a call prompt then start calling the given number
     */
    private void dialPhone(Context context, String phoneNumber) {

        ToastHelper.showMessage(context, String.format(context.getString(R.string.toast_call_opposite_phone), phoneNumber));
        // ACTION_CALL places the call directly, without a dialer confirmation, which is why
        // CALL_PHONE has to be granted first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
        // calling is set only after startActivity returns, telling subclasses that a call was
        // started.
        calling = true;
    }
}
