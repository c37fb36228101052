/*
 * Shows the stock contest web page with a title bar. onCreate reads the activity entries stored in
 * preferences and copies the one of type "stock_contest" into `contest`. onCreateView loads that
 * entry's link in a JavaScript-enabled WebView, shows its title and adds a JS bridge named
 * "appreciate_stock". While the view exists, the fragment is registered on the event bus, and a
 * map event carrying "reloadWeb" reloads the page. The host must implement
 * OnContestMainActionListener, which is held from attach until detach.
 */
package com.syletro.itouhu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;
import com.syletro.itouhu.net.model.ActivityInfo;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.WeChatShare;
import com.syletro.itouhu.widget.SharePopupWindow;

import java.util.List;
import java.util.Map;

public class StockContestMainFragment extends BaseFragment {
	private static final String tag = StockContestMainFragment.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance. onCreate sets it, and onDetach clears it only
	 * while it still points at this fragment's host.
	 */
	static Context activity = null;
	private static ItouhuApplication app = null;
	private RelativeLayout leftHotArea, rightHotArea;
	private WebView webView;
	private TextView titleView;

	OnContestMainActionListener listener;
	SharePopupWindow sharePopup;
	WeChatShare weChatShare;
	ActivityInfo contest;

	public static StockContestMainFragment newInstance() {
		return new StockContestMainFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		app = (ItouhuApplication) getActivity().getApplication();
		weChatShare = new WeChatShare(activity);
		// `contest` is never null after onCreate. When no entry matches, its fields stay unset, so
		// onCreateView neither loads a page nor sets a title.
		contest = new ActivityInfo();

		List<ActivityInfo> infos = ActivityInfo.fromStringSet(AppPrefs.getActivityInfo(activity));
		if (null != infos && infos.size() > 0) {
			// Each matching entry overwrites the fields, so with several "stock_contest" entries
			// the last one in the list wins.
			for (ActivityInfo info : infos) {
				if ("stock_contest".equalsIgnoreCase(info.getType())) {
					contest.setHref(info.getHref());
					contest.setTitle(info.getTitle());
					contest.setDescription(info.getDescription());
					contest.setPhotoUrl(info.getPhotoUrl());
					contest.setShareHref(info.getShareHref());
				}
			}
		}
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_stock_contest_main, container, false);
		// This is paired with the unregister in onDestroyView, so each created view registers
		// exactly once.
		EventBus.getDefault().register(this);
		titleView = (TextView) view.findViewById(R.id.ab_title);
		leftHotArea = (RelativeLayout) view.findViewById(R.id.ab_left_hot_area);
		leftHotArea.setOnClickListener(new ContestMainClickListener(this));
		rightHotArea = (RelativeLayout) view.findViewById(R.id.ab_right_hot_area);
		rightHotArea.setOnClickListener(new ShareClickListener(this, view));
		webView = (WebView) view.findViewById(R.id.stock_contest_main_wv);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		if (null != contest) {
			if (!TextUtils.isEmpty(contest.getHref())) {
				webView.loadUrl(contest.getHref());
			}

			if (!TextUtils.isEmpty(contest.getTitle())) {
				titleView.setText(contest.getTitle());
			}
		}

		// The bridge object receives this fragment, and page scripts reach it under the name
		// "appreciate_stock".
		webView.addJavascriptInterface(new ContestJsInterface(this), "appreciate_stock");

		setupHideKeyboardOnTouch(view.findViewById(R.id.stock_contest_main_root_view));
		return view;
	}

	/**
	 * EventBus delivers posted Map events here on the main thread. Only the presence of the
	 * "reloadWeb" key matters; its value is ignored.
	 */
	public void onEventMainThread(Map<String, Object> map) {
		if (map.containsKey("reloadWeb")) {
			webView.reload();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both onAttach overloads run the same check, so the listener is set whichever one the
		// platform calls. A host without the interface makes attach throw.
		if (context instanceof OnContestMainActionListener) {
			listener = (OnContestMainActionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnContestMainActionListener) {
			listener = (OnContestMainActionListener) activity;
		} else {
			throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		// Comparing with the current host keeps a static value that a newer instance stored from
		// being cleared.
		if (activity == getActivity()) {
			activity = null;
		}
		super.onDetach();
		listener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		FragmentManager fmag = getChildFragmentManager();
		if (null != fmag) {
			// A destroyed child manager cannot begin a transaction, so the cleanup stops here.
			if (fmag.isDestroyed()) {
				return;
			}
			Fragment fragment = fmag.findFragmentByTag("cycle_view_pager");
			FragmentTransaction ftx = fmag.beginTransaction();
			if (null != ftx && null != fragment) {
				// The child tagged "cycle_view_pager" is removed only if it exists. Committing
				// with state loss allowed avoids an exception when teardown runs after the state
				// has been saved.
				ftx.remove(fragment).commitAllowingStateLoss();
			}
		}
	}
}
