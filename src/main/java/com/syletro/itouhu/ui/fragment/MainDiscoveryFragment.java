/*
 * Hosts four child pages in a ViewPager under four text tabs, with a cursor image one quarter of
 * the screen wide and a floating add button. The tab and add-button clicks go to one
 * DiscoveryTabClickListener, and page changes go to DiscoveryPageChangeListener. The cursor fields
 * are left for those listeners to read. The fragment registers with EventBus when its view is
 * created and unregisters when the view is destroyed. While registered, ApiResult events with code
 * 1 show or hide the add button. The first page comes from the "show_page" argument. The host must
 * implement DiscoveryActionListener.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.syletro.itouhu.R;
import com.syletro.itouhu.model.ApiResult;
import com.syletro.itouhu.ui.adapter.FragmentListPagerAdapter;
import com.syletro.itouhu.widget.DiscoveryAddPopupWindow;

import java.util.ArrayList;

public class MainDiscoveryFragment extends BaseFragment {
    static final String TAG = MainDiscoveryFragment.class.getSimpleName();
    /**
     * Static, so every instance's onCreate overwrites it and all instances share the last activity
     * assigned.
     */
    static Context context;

    ViewPager viewPager;
    TextView tabTStrategy;
    TextView tabShare;
    TextView tabGuess;
    TextView tabTopic;

    FloatingActionButton addButton;
    ImageView cursorView;

    DiscoveryAddPopupWindow addPopupWindow;

    Resources resources;
    /**
     * One quarter of the screen width in pixels, set in onCreateView.
     */
    int cursorWidth;

    private int showPage = 0;

    Fragment tStrategyFragment;
    Fragment topicListFragment;
    Fragment newGuessingFragment;
    Fragment mainFragment;
    /**
     * Page indexes follow the add order below: 0 T-strategy, 1 main, 2 topic list, 3 new guessing,
     * which differs from the field order above.
     */
    private ArrayList<Fragment> fragments;

    int pageOffset = 0;
    /**
     * Reset to 0 on every view creation, so the cursor always starts under the first tab.
     */
    int cursorX = 0;
    DiscoveryActionListener listener;

    /**
     * One listener serves the four tabs and the add button, so it must tell them apart by the
     * clicked view.
     */
    private View.OnClickListener tabClickListener = new DiscoveryTabClickListener(this);
    public MainDiscoveryFragment() {
        // Required empty public constructor
    }

    public static MainDiscoveryFragment newInstance(int showPage) {
        MainDiscoveryFragment fragment = new MainDiscoveryFragment();
        Bundle args = new Bundle();
        args.putInt("show_page", showPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments, or without the key, the first page is shown.
            showPage = bundle.getInt("show_page", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_discovery, container, false);
        resources = getResources();

        tabTStrategy = (TextView) view.findViewById(R.id.discovery_tab_t_strategy);
        tabShare = (TextView) view.findViewById(R.id.discovery_tab_share);
        tabGuess = (TextView) view.findViewById(R.id.discovery_tab_guess);
        tabTopic = (TextView) view.findViewById(R.id.discovery_tab_topic);
        addButton = (FloatingActionButton) view.findViewById(R.id.discovery_add_btn);

        addButton.setOnClickListener(tabClickListener);

        tabTStrategy.setOnClickListener(tabClickListener);
        tabShare.setOnClickListener(tabClickListener);
        tabGuess.setOnClickListener(tabClickListener);
        tabTopic.setOnClickListener(tabClickListener);

        // init cursor
        cursorView = (ImageView) view.findViewById(R.id.discovery_view_pager_cursor);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ViewGroup.LayoutParams layoutParams = cursorView.getLayoutParams();
        getResources().getDimension(R.dimen.common_length_1dp);
        // The tab row is taken as the full screen width. On a 1080-pixel-wide screen the cursor is
        // 270 pixels, one tab wide.
        int discoveryTabWidth = displayMetrics.widthPixels;
        layoutParams.width = discoveryTabWidth / 4;
        layoutParams.height = (int) getResources().getDimension(R.dimen.common_length_3dp);
        cursorWidth = discoveryTabWidth / 4;
        cursorView.setLayoutParams(layoutParams);
        cursorX = 0;
        Matrix matrix = new Matrix();
        // The cursor starts at x 0 whatever showPage is; the page change listener is registered
        // before setCurrentItem, so it can receive the first selection.
        matrix.postTranslate(cursorX, 0);
        cursorView.setImageMatrix(matrix);

        viewPager = (ViewPager) view.findViewById(R.id.discovery_view_pager);
        fragments = new ArrayList<>();

        tStrategyFragment = MomentsTStrategyFragment.newInstance();
        mainFragment = MomentsMainFragment.newInstance();
        newGuessingFragment = MomentsNewGuessingFragment.newInstance();
        topicListFragment = MomentsTopicListFragment.newInstance();

        fragments.add(tStrategyFragment);
        fragments.add(mainFragment);
        fragments.add(topicListFragment);
        fragments.add(newGuessingFragment);

        // The child fragment manager nests the pages in this fragment, so they are torn down with
        // it.
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new DiscoveryPageChangeListener(this));
        viewPager.setCurrentItem(showPage);
        // The add button is hidden only when starting on page 0; for other start pages it keeps
        // its layout visibility until an event or listener changes it.
        if (showPage == 0) {
            addButton.setVisibility(View.GONE);
        }

        // Registered once per view and paired with the unregister in onDestroyView, so events
        // arrive only while addButton exists.
        EventBus.getDefault().register(this);


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final void selectPage(int pageIndex) {
        // Needs the view to exist; before onCreateView the pager field is null.
        viewPager.setCurrentItem(pageIndex);
    }

    public void onEventMainThread(ApiResult result) {
        int code = result.getCode();
        String message = result.getMessage();

        // Only code 1 is handled: a message equal to "true", ignoring case, hides the add button,
        // and any other message shows it. Other codes leave it as is.
        if (code == 1) {
            if (message.equalsIgnoreCase("true")) {
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DiscoveryActionListener) {
            listener = (DiscoveryActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DiscoveryActionListener) {
            listener = (DiscoveryActionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
        FragmentManager fragmentManager = getChildFragmentManager();
        // Removes the child tagged "live_cycle_view_pager" if it exists; commitAllowingStateLoss
        // lets this commit run even after the state has been saved.
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            Fragment fragmentByTag = fragmentManager.findFragmentByTag("live_cycle_view_pager");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (ft != null && fragmentByTag != null) {
                ft.remove(fragmentByTag).commitAllowingStateLoss();
            }
        }
    }


}
