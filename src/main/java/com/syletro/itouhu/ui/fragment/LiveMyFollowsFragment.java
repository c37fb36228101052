/*
 * Shows the livers the current user follows in a pull-to-refresh list. It switches between four
 * panels: the list, an empty state, a not-logged-in prompt and a network error. refreshData runs
 * on every onStart and when request code 124 returns a result. It checks the network and the
 * user's login window, then starts a list load task and hides all four panels until a result
 * arrives. Results come back through showFollowList, showEmptyView, showNotLogin and
 * onNetworkUnavailable. Tapping the follow button on a followed liver starts an unfollow task, and
 * onUnfollowFinished either removes that row or reloads the whole list.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.UserHomepageActivity;
import com.syletro.itouhu.ui.adapter.ItemActionListener;
import com.syletro.itouhu.ui.adapter.LiverRecycleViewAdapter;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.pulltorefresh.PullToRefreshLayout;
import com.syletro.pulltorefresh.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LiveMyFollowsFragment extends BaseLiverListFragment implements
        ItemActionListener {

	static final String TAG = LiveMyFollowsFragment.class.getSimpleName();
	
	Context activity;

	PullToRefreshLayout refreshLayout;

	WrapRecyclerView recyclerView;
	LiverRecycleViewAdapter adapter;

	RelativeLayout followListLayout;
	RelativeLayout noFollowLayout;
	RelativeLayout notLoginLayout;
	RelativeLayout networkErrLayout;

    private RelativeLayout notLoginClickableView;

	LiveFollowsActionListener listener;
	
	private AsyncTask<String, Void, Boolean> loadTask = null;
	private AsyncTask<String, Void, Boolean> followTask = null;
	/**
	 * Handed to setFollowListener once the views are built.
	 */
	private LiverListListener loadListener = new LiveFollowsChangeListener(this);

	/**
	 * A failed refresh passes 1 to finishRefreshDelayed and a successful one passes 0. The null
	 * check covers calls made before onCreateView has bound the layout.
	 */
	final void finishRefresh(boolean success) {
		if (refreshLayout != null) {
			if (!success) {
				refreshLayout.finishRefreshDelayed(1);
			} else {
				refreshLayout.finishRefreshDelayed(0);
			}
		}
	}

	/**
	 * @return A new instance of fragment LiveMyFollowsFragment.
	 */
	public static LiveMyFollowsFragment newInstance() {
		return new LiveMyFollowsFragment();
	}

	public LiveMyFollowsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_my_follows,
				container, false);

		followListLayout = (RelativeLayout) view
				.findViewById(R.id.live_my_follow_list_layout);

		noFollowLayout = (RelativeLayout) view
				.findViewById(R.id.live_my_follow_none_layout);
        noFollowLayout.setOnClickListener(new LiverCollectionOpenListener(this));

		notLoginLayout = (RelativeLayout) view
				.findViewById(R.id.not_login_layout);

        notLoginClickableView = (RelativeLayout)view.findViewById(R.id.not_login_clickable_view);
        notLoginClickableView.setOnClickListener(new LiveFollowsFilterClickListener(this));

		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.live_my_follow_refresh_widget);
		// Only pull-down refresh is enabled, since the whole list is loaded at once.
		refreshLayout.setPullUpEnabled(false);
		refreshLayout.setRefreshListener(new LiveFollowsRefreshListener(this));
		
		recyclerView = (WrapRecyclerView) refreshLayout.getScrollableView();
		recyclerView.setVisibility(View.VISIBLE);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The adapter starts with an empty list so the recycler view has an adapter before the
		// first load returns.
		List<LiverItem> items = new ArrayList<LiverItem>();

		adapter = new LiverRecycleViewAdapter(activity, items, true);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);

		networkErrLayout = (RelativeLayout) view
				.findViewById(R.id.network_err_layout);
        networkErrLayout.setOnClickListener(new LiveFollowsRetryClickListener(this));

        setFollowListener(loadListener);

		return view;
	}

	@Override
	public final void onRecyclerViewItemClick(LiverItem item) {
		// The item is converted to a Bundle and passed to the host, and nothing happens if no host
		// listener is set.
		Bundle arguments = LiverItem.toBundle(item);
		if (listener != null) {
			listener.applyArguments(arguments);
		}
	}

	@Override
	public final void onFollowClick(LiverItem item) {
		int status = item.getFollowStatus();
		// Only an item with follow status 1 reacts, and the task is started with the byte flag 0.
		if (status == 1) {
			int liverId = item.getLiverId();

			// 执行取消关注的操作
			if(checkLoginAndNetwork(activity)){
				// Only one unfollow request runs at a time; a click while one is running is
				// dropped without notice.
				if(followTask == null || AsyncTask.Status.FINISHED == followTask.getStatus()){
					followTask = new FollowStatusUpdateTask(this,AppPrefs.getUserId(activity),liverId, (byte) 0).execute();
				}



			}
		}

	}


	@Override
	public final void onHeadClick(int id) {

		// The homepage is opened with the clicked ID under "liver_id" only when the network is
		// connected; otherwise a toast is shown.
		if (NetworkUtils.isNetworkConnected(activity)) {
			Intent myIntent = new Intent(activity,
					UserHomepageActivity.class);
			myIntent.putExtra("liver_id", id);
			startActivity(myIntent);
		} else {
            ToastHelper.showMessage(activity,
                    getString(R.string.toast_error_network_unreachable));
        }
	}


	/**
	 * These checks run in order: no network shows the error panel and ends the refresh as failed,
	 * and a user outside the 30-day window sees the login prompt.
	 */
	final void refreshData() {
		if (!NetworkUtils.isNetworkConnected(activity)) {
			ToastHelper.showMessage(activity,
                    activity.getString(R.string.toast_error_network_unreachable));
			finishRefresh(false);
			showNetworkError();
			return;
		}

		int userId = AppPrefs.getUserId(activity);
		if (!NetworkUtils.isWithin30Days(activity,userId)) {
			showNotLogin();
			return;
		}

		// As with unfollowing, a load that is still running is not restarted.
		if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
			loadTask = new LiverListLoadTask(this, activity, (byte) 0).execute();
		}

		// All four panels are hidden while loading, and the result callbacks make the right one
		// visible.
		networkErrLayout.setVisibility(View.GONE);
		noFollowLayout.setVisibility(View.GONE);
		notLoginLayout.setVisibility(View.GONE);
		followListLayout.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 124 triggers a reload, and the result code and data are ignored.
		if (requestCode == 124) {
			refreshData();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both onAttach overloads require the host to implement LiveFollowsActionListener and
		// throw otherwise.
		if (context instanceof LiveFollowsActionListener) {
			listener = (LiveFollowsActionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof LiveFollowsActionListener) {
			listener = (LiveFollowsActionListener) activity;
		} else {
			throw new RuntimeException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The adapter is dropped on detach, which is why showFollowList rebuilds it when it is
		// null.
		adapter = null;

		unregisterStatusReceiver();
	}

	/**
	 * The remaining lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	final void showNotLogin() {
		followListLayout.setVisibility(View.GONE);
		networkErrLayout.setVisibility(View.GONE);
		noFollowLayout.setVisibility(View.GONE);
		notLoginLayout.setVisibility(View.VISIBLE);
	}

	private void showNetworkError() {
		followListLayout.setVisibility(View.GONE);
		networkErrLayout.setVisibility(View.VISIBLE);
		noFollowLayout.setVisibility(View.GONE);
		notLoginLayout.setVisibility(View.GONE);
	}

	final void showEmptyView() {
		followListLayout.setVisibility(View.GONE);
		networkErrLayout.setVisibility(View.GONE);
		noFollowLayout.setVisibility(View.VISIBLE);
		notLoginLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onNetworkUnavailable() {
		refreshLayout.finishRefreshDelayed(1);
		showNetworkError();
	}

	/**
	 * A positive result code reloads the list; otherwise the unfollowed liver is removed from it.
	 */
	final void onUnfollowFinished(int liverId, int resultCode) {
		// For example, a result code of 1 reloads the whole list, while 0 removes only the row
		// whose ID matches liverId.
		if (resultCode > 0) {
			refreshData();
		} else {
			ToastHelper.showMessage(activity, getString(R.string.toast_cancel_follow_success));
			int position = adapter.removeItemById(liverId);
			// A negative position means the liver was not in the adapter, so there is no row to
			// remove and no toast beyond the success message.
			if (position >= 0) {
				adapter.notifyItemRemoved(position);
				// The items after the removed row shift up, so their positions are rebound up to
				// the current item count.
				adapter.notifyItemRangeChanged(position, adapter.getItemCount());
				// Removing the last remaining row switches to the empty-state panel.
				if (adapter.getItems() == null || adapter.getItems().size() == 0) {
					showEmptyView();
				}
			}
		}
	}

	final void showFollowList(List<LiverItem> list) {
		// A null or empty list shows the empty-state panel instead of the list.
		if (list != null && list.size() != 0) {
			if (adapter == null) {
				adapter = new LiverRecycleViewAdapter(activity, list, true);
				adapter.setListener(this);
				recyclerView.setAdapter(adapter);
			} else {
				// The adapter's existing list is cleared and refilled in place, so the recycler
				// keeps the same adapter instance.
				adapter.getItems().clear();
				adapter.getItems().addAll(list);
				adapter.notifyDataSetChanged();
			}
			// The whole list arrives in one load, so the adapter is set to its no-more state at
			// once.
			adapter.setNoMoreState();
			notLoginLayout.setVisibility(View.GONE);
			noFollowLayout.setVisibility(View.GONE);
			networkErrLayout.setVisibility(View.GONE);
			followListLayout.setVisibility(View.VISIBLE);
		} else {
			showEmptyView();
		}
	}
}
