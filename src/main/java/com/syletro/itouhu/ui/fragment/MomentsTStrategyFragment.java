/*
 * Builds a list screen whose header holds three tappable areas, an image and an ad carousel, and
 * loads the list through a background task. onCreateView inflates the list and header, hosts the
 * carousel as a child fragment and hands this fragment to every click listener so they can call
 * back into it. onStart sets up the carousel's banners and calls loadData, which starts a team
 * list task only when no earlier one is still pending or running. onDestroyView removes the
 * carousel and drops the adapter and list, and onDetach cancels the task. The static helpers take
 * the fragment explicitly and start activities from its cached activityContext, so they need
 * onCreate to have run first.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.AdShowActivity;
import com.syletro.itouhu.ui.LiveRoomActivity;
import com.syletro.itouhu.ui.adapter.TeamListAdapter;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.net.model.AdInfo;
import com.syletro.itouhu.widget.cycleviewpager.CycleViewPager;

import java.util.List;

public class MomentsTStrategyFragment extends BaseFragment {

    private static final String TAG = MomentsTStrategyFragment.class.getSimpleName();

    ListView companyList;
    TeamListAdapter adapter;
    RelativeLayout networkErrLayout;
	LinearLayout listNoneLayout;

    static int defaultCount = 3;
    List<CompanyApplyItem> adList;

    /**
     * Set in each onCreateView to this instance's carousel.
     */
    CycleViewPager cycleViewPager;    // carousel ad
    /**
     * Set in onCreate. The static helpers below build their intents from the given fragment's
     * context.
     */
    Context activityContext;

    private LinearLayout liveLayout;
    private LinearLayout recruitLayout;
    private LinearLayout rotaryLayout;
    private ImageView allImage;

    private AsyncTask<Void, Void, Boolean> loadTask = null;
    AsyncTask<String, Void, Boolean> adTask = null;

    public MomentsTStrategyFragment() {
    }

    /**
     * Copies the bundle's extras onto the intent and asks for a result with request code 124; the
     * intent is built from activityContext, so this must not run before onCreate.
     */
    static void startLiveRoom(MomentsTStrategyFragment fragment, Bundle bundle) {
        Intent intent = new Intent(fragment.activityContext, LiveRoomActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 124);
    }

    public static MomentsTStrategyFragment newInstance() {
        return new MomentsTStrategyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once per instance and used by loadData, the banner setup and the static helpers
        // to build intents and check the network.
        activityContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_t_strategy, container, false);

        companyList = (ListView)view.findViewById(R.id.t_strategy_company_list);
        networkErrLayout = (RelativeLayout)view.findViewById(R.id.network_err_layout);
        // Each listener gets this fragment rather than a view, so its click handler can reach the
        // fragment's methods and fields.
        networkErrLayout.setOnClickListener(new ReloadClickListener2(this));
        listNoneLayout = (LinearLayout)view.findViewById(R.id.list_none_layout);
        listNoneLayout.setOnClickListener(new RefreshClickListener2(this));

        // Inflated with no parent, so the header root's XML layout params are not applied; the
        // header is added before any adapter is set on the list.
        View header = inflater.inflate(R.layout.t_strategy_header, null);
        liveLayout = (LinearLayout)header.findViewById(R.id.t_strategy_live_layout);
        rotaryLayout = (LinearLayout)header.findViewById(R.id.t_strategy_rotary_layout);
        recruitLayout = (LinearLayout)header.findViewById(R.id.t_strategy_recruit_layout);
        allImage = (ImageView)header.findViewById(R.id.t_strategy_all);
        companyList.addHeaderView(header);

        // A new carousel instance is made for each view. It is committed with state loss allowed,
        // so a view created after the state is saved does not throw. The commit runs
        // asynchronously, so the carousel is not yet attached when this method returns.
        cycleViewPager = CycleViewPager.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!cycleViewPager.isAdded()) {
            transaction.add(R.id.t_strategy_carousel_container, cycleViewPager, "t_cycle_view_pager");
        }
        transaction.commitAllowingStateLoss();

        liveLayout.setOnClickListener(new LoadDataClickListener(this));
        rotaryLayout.setOnClickListener(new ApplyRotaryClickListener(this));
        recruitLayout.setOnClickListener(new RecruitTraderClickListener(this));
        allImage.setOnClickListener(new TeamSortClickListener(this));
        companyList.setOnItemClickListener(new TeamDetailItemClickListener(this));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onDestroyView sets the carousel to null, so banner setup is skipped until a new view has
        // made a new carousel.
        if (cycleViewPager != null) {
            NetworkUtils.initLiveBannerPager("moments_t_strategy", activityContext, cycleViewPager, new BannerClickListener(this));
        }
        loadData();
    }

    final void loadData() {
        // The empty layout is hidden before every attempt, so a result from this load has to show
        // it again.
        listNoneLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkConnected(activityContext)) {  // network is connected
            // A new task starts only when there is none or the last one is FINISHED, so a load
            // that is still pending or running takes the place of repeated calls such as one on
            // each onStart.
            if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                loadTask = new LoadTeamListTask(this, (byte) 0).execute();
            }

            // hide network err layout if it is shown
            networkErrLayout.setVisibility(View.GONE);
        } else {
            networkErrLayout.setVisibility(View.VISIBLE);
        }
    }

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
        // release team list load task
        if (null != loadTask) {
            // Cancelling with true may interrupt the task's background work. Clearing the field
            // lets the next loadData start a fresh task.
            loadTask.cancel(true);
            loadTask = null;
        }
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

        // remove carousel fragment
        FragmentManager fm = getChildFragmentManager();
        if(fm != null && !fm.isDestroyed()) {
            // Looked up by the same tag the carousel was added with in onCreateView; if it is not
            // found, nothing is committed.
            Fragment fragment = fm.findFragmentByTag("t_cycle_view_pager");
            FragmentTransaction transaction = fm.beginTransaction();
            if (null != transaction && null != fragment) {
                transaction.remove(fragment).commitAllowingStateLoss();
            }
        }

        cycleViewPager = null;

        // release company list
        if (null != adapter) {
            // The adapter is cleared before it is dropped, and the list gets a null adapter, so
            // the dead view no longer holds the item data.
            adapter.clear();
            adapter = null;
        }
        if (null != companyList) {
            companyList.setAdapter(null);
            companyList = null;
        }
	}

    static void onBannerClick(MomentsTStrategyFragment fragment, AdInfo ad) {
        // TextUtils.isEmpty also accepts null, so an ad with no URL does nothing. Only URLs
        // starting with "http", which includes "https", open AdShowActivity with the URL and the
        // ad type as extras. Any other non-empty URL starts nothing.
        if (!TextUtils.isEmpty(ad.getUrl())) {
            if (ad.getUrl().startsWith("http")) {
                Intent intent = new Intent(fragment.activityContext, AdShowActivity.class);
                intent.putExtra("ad_url", ad.getUrl());
                intent.putExtra("ad_type", ad.getType());
                fragment.startActivity(intent);
            } else {
                // local links are not opened
                ad.getUrl().startsWith("local");
            }
        }
    }
}
