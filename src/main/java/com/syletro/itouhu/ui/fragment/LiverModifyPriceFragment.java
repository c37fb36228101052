/*
 * Edits three subscription prices: month, season and year. Initial values come from a nested
 * bundle under "arg_bundle" and are shown in three text fields. The activity's shared right button
 * becomes a "done" button wired to LiverModifyPriceClickListener. submitPrices parses each field,
 * multiplies it by 100, checks that it is positive and starts a ModifyPriceTask unless one is
 * still running; onModifySuccess shows a toast and finishes the activity. Both static helpers rely
 * on the context set in onCreate.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

public class LiverModifyPriceFragment extends BaseFragment {
    private static final String TAG = LiverModifyPriceFragment.class.getSimpleName();
    Context context;
    /**
     * Starts at -1 and is overwritten in onCreate with the stored user id, which is what the
     * modify task receives.
     */
    int liverType = -1;
    /**
     * These three fields first hold the values from the arguments and, after a submit, the entered
     * values times 100.
     */
    int monthPrice;
    int seasonPrice;
    int yearPrice;


    TextView monthPriceView;
    TextView seasonPriceView;
    TextView yearPriceView;


    /**
     * Kept so that a tap while a submit is still running starts no second task.
     */
    AsyncTask<Void, Void, Boolean> submitTask;

    public LiverModifyPriceFragment() {
        // Required empty public constructor
    }

    // Validates the three entered prices (multiplied by 100) and starts the modify task.
    static void submitPrices(LiverModifyPriceFragment fragment) {
        String monthText = fragment.monthPriceView.getText().toString();
        String seasonText = fragment.seasonPriceView.getText().toString();
        String yearText = fragment.yearPriceView.getText().toString();
        // Fields are checked in order month, season, year; only the first failing field's toast is
        // shown. Each passing field's price is stored before the next is checked. Entering "12"
        // stores 1200. Integer.valueOf throws NumberFormatException on text that is not an
        // integer. The int product wraps: "30000000" gives -1294967296, which fails the positive
        // check and shows the toast.
        if (!TextUtils.isEmpty(monthText) && (fragment.monthPrice = Integer.valueOf(monthText).intValue() * 100) > 0) {
            if (!TextUtils.isEmpty(seasonText) && (fragment.seasonPrice = Integer.valueOf(seasonText).intValue() * 100) > 0) {
                if (!TextUtils.isEmpty(yearText) && (fragment.yearPrice = Integer.valueOf(yearText).intValue() * 100) > 0) {
                    // Logged before the running-task and network checks, so it counts every valid
                    // attempt even if nothing is sent.
                    StatService.onEvent(fragment.context, "liver modify subscribe price", "launch modify", 1);
                    // If a task is pending or running, the tap does nothing and shows no message.
                    if (fragment.submitTask == null || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus()) {
                        if (NetworkUtils.isNetworkConnected(fragment.context)) {
                            fragment.submitTask = new ModifyPriceTask(fragment, fragment.liverType, fragment.monthPrice,
                                    fragment.seasonPrice, fragment.yearPrice).execute();
                        } else {
                            ToastHelper.showNetworkError(fragment.context);
                        }
                    }
                } else {
                    ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_error_price_year_null));
                }
            } else {
                ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_error_price_season_null));
            }
        } else {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_error_price_month_null));
        }
    }

    static void onModifySuccess(LiverModifyPriceFragment fragment) {
        ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_modify_price_success));
        // Needs the fragment to still be attached; getActivity() is null after detach.
        fragment.getActivity().finish();
    }

    public static LiverModifyPriceFragment newInstance(Bundle bundle) {
        LiverModifyPriceFragment fragment = new LiverModifyPriceFragment();
        Bundle args = new Bundle();
        // The caller's bundle is nested whole under one key and unpacked in onCreate.
        args.putBundle("arg_bundle", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        liverType = AppPrefs.getUserId(context);
        if (getArguments() != null) {
            Bundle bundle = getArguments().getBundle("arg_bundle");
            if (bundle != null) {
                // Missing keys read as 0, which onCreateView still shows as "0".
                monthPrice = bundle.getInt("rss_price_month", 0);
                seasonPrice = bundle.getInt("rss_price_season", 0);
                yearPrice = bundle.getInt("rss_price_year", 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liver_modify_price, container, false);

        monthPriceView = (TextView)view.findViewById(R.id.become_liver_price_month);
        seasonPriceView = (TextView)view.findViewById(R.id.become_liver_price_season);
        yearPriceView = (TextView)view.findViewById(R.id.become_liver_price_year);

        // Only negative values leave a field empty; the stored value is shown as is, with no
        // division by 100.
        if (monthPrice >= 0) {
            monthPriceView.setText(String.valueOf(monthPrice));
        }
        if (seasonPrice >= 0) {
            seasonPriceView.setText(String.valueOf(seasonPrice));
        }
        if (yearPrice >= 0) {
            yearPriceView.setText(String.valueOf(yearPrice));
        }

        // The right button lives in the activity's layout, not in this view, so the activity must
        // already contain it. Each view creation replaces the button's previous click listener.
        Button rightBtn = (Button) getActivity().findViewById(R.id.ab_right_btn);
        rightBtn.setText(R.string.done);
        rightBtn.setOnClickListener(new LiverModifyPriceClickListener(this));
        rightBtn.setVisibility(View.VISIBLE);

        setupHideKeyboardOnTouch(view.findViewById(R.id.liver_modify_price_root_view));
        return view;
    }

}
