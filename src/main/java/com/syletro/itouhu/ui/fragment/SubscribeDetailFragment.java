/*
 * Shows the logged-in user's subscription to one liver. newInstance puts the liver id and nickname
 * into the arguments. onCreate reads them, together with the user id from preferences and the
 * device time zone. onCreateView binds the text views and, after the login and network check
 * passes, starts RssInfoLoadTask with the user and liver ids. The static showSubscribeDetail then
 * writes mode, period, dates and amount into those views. The task is cancelled on detach.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class SubscribeDetailFragment extends BaseFragment {
	private static final String tag = SubscribeDetailFragment.class.getSimpleName();

	Context activity = null;
	/**
	 * Stays -1 when the fragment was created without arguments.
	 */
	private int liverId = -1;
	private  String liverNickname;
	TextView modeView, periodView, beginTimeView, endTimeView, totalAmountView;
	/**
	 * Captured once in onCreate and used for formatting both dates.
	 */
	TimeZone timeZone = null;
	private int userId;

	/**
	 * Fills the detail views with the loaded subscription; mode 0 is monthly, otherwise yearly.
	 */
	static void showSubscribeDetail(SubscribeDetailFragment fragment, int mode, int period, long beginTime, long endTime, int totalAmount) {
		// Needs onCreate and onCreateView to have run, because it reads `activity` and the bound
		// views. For example, mode 0 with period 3 fills month_with_num with 3; any other mode,
		// including negatives, takes the yearly strings.
		if (mode == 0) {
			fragment.modeView.setText(fragment.activity.getString(R.string.subscribe_mode_month_text));
			fragment.periodView.setText(fragment.activity.getString(R.string.month_with_num, Integer.valueOf(period)));
		} else {
			fragment.modeView.setText(fragment.activity.getString(R.string.subscribe_mode_year_text));
			fragment.periodView.setText(fragment.activity.getString(R.string.year_with_num, Integer.valueOf(period)));
		}
		fragment.beginTimeView.setText(NetworkUtils.formatDate(beginTime, fragment.timeZone));
		fragment.endTimeView.setText(NetworkUtils.formatDate(endTime, fragment.timeZone));
		// The integer amount goes through formatFixed2, and the rmb string is appended after it.
		String amountText = NetworkUtils.formatFixed2(totalAmount) + fragment.activity.getString(R.string.rmb);
		fragment.totalAmountView.setText(amountText);
	}

	public static SubscribeDetailFragment newInstance(int liverId, String liverNickname) {
		SubscribeDetailFragment fragment = new SubscribeDetailFragment();
		Bundle args = new Bundle();
		args.putInt("liver_id", liverId);
		args.putString("liver_nickname",liverNickname);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		timeZone = Calendar.getInstance().getTimeZone();
		userId = AppPrefs.getUserId(activity);
		if (getArguments() != null) {
			liverId = getArguments().getInt("liver_id");
			liverNickname = getArguments().getString("liver_nickname");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subscribe_detail, container, false);
		TextView liverNicknameView = (TextView) view.findViewById(R.id.subscribe_detail_liver_nickname);
		liverNicknameView.setText(liverNickname);
		modeView = (TextView) view.findViewById(R.id.subscribe_detail_mode);
		periodView = (TextView) view.findViewById(R.id.subscribe_detail_period);
		beginTimeView = (TextView) view.findViewById(R.id.subscribe_detail_begin_time);
		endTimeView = (TextView) view.findViewById(R.id.subscribe_detail_end_time);
		totalAmountView = (TextView) view.findViewById(R.id.subscribe_detail_total_amount);
		if (checkLoginAndNetwork(activity)) {
			// A new load starts only when none exists or the last one has finished, so recreating
			// the view while a load is pending does not start a second one.
			if (null == loadTask || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
				loadTask = new RssInfoLoadTask(this, userId, liverId).execute();
			}
		}
		return view;
	}

	private AsyncTask<Void, Void, Boolean> loadTask = null;

	/**
	 * Both overloads only call super; no host interface is required here.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (null != loadTask) {
			// cancel(true) may interrupt a running background step. Clearing the field lets the
			// next created view start a fresh load.
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
