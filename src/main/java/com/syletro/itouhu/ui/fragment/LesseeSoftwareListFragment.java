/*
 * Lists software for a lessee in a RecyclerView, with a search box that lives in the host
 * activity's bar. onCreateView shows five blank rows, wires the search widgets, registers the
 * order receiver and starts LoadSoftwareListTask. The static helpers are how the task and click
 * listeners feed data back: onGetSoftwareListDone stores the full list, filterSoftwareList narrows
 * what the adapter shows, and onLoadFailed shows the error banner. Tapping a real item packs its
 * fields into a Bundle and passes it to the RentConfigListener host.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.ItemInfo;
import com.syletro.itouhu.ui.adapter.LesseeActionListener;
import com.syletro.itouhu.ui.adapter.LesseeSoftwareListAdapter;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件列表界面，依赖于LesseeSoftwareListAdapter的使用
 */
public class LesseeSoftwareListFragment extends BaseOngoingOrderFragment implements LesseeActionListener {

    final static String TAG = LesseeSoftwareListFragment.class.getSimpleName();

    private LinearLayout bodyLayout;
    RelativeLayout networkErrLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * The activity from onCreate. loadSoftwareList and onMoreClick use it.
     */
    Context context;
    LesseeSoftwareListAdapter adapter;
    /**
     * The full, unfiltered list from the last successful load. It stays null until one succeeds,
     * and onLoadFailed relies on that to decide whether to show placeholders.
     */
    List<ItemInfo> softwareList;

    private RentConfigListener listener;
    private RelativeLayout searchHotArea;
    EditText searchEdit;
    ImageView deleteIcon;

    /**
     * Only one list load runs at a time; loadSoftwareList starts a new one only when this is null
     * or finished.
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;
    /**
     * Kept so onDestroyView can detach it. searchEdit belongs to the activity and outlives this
     * fragment's view.
     */
    private TextWatcher searchTextWatcher;

    /**
     * Does nothing until a non-empty list has loaded. The match is a case-sensitive substring test
     * on the name, so the keyword "Off" keeps "Office" but not "office".
     */
    static void filterSoftwareList(LesseeSoftwareListFragment fragment, String keyword) {
        if (fragment.softwareList != null && fragment.softwareList.size() != 0) {
            List<ItemInfo> list;
            if (TextUtils.isEmpty(keyword)) {
                // An empty or null keyword shows a copy of the whole master list again.
                list = fragment.softwareList != null
                        ? new ArrayList<ItemInfo>(fragment.softwareList)
                        : new ArrayList<ItemInfo>();
            } else {
                list = new ArrayList<>();
                for (ItemInfo item : fragment.softwareList) {
                    if (item.getName().contains(keyword)) {
                        list.add(item);
                    }
                }
            }
            // The adapter only receives a filtered copy, so softwareList always stays the full set
            // for the next filter.
            if (fragment.adapter != null) {
                fragment.adapter.setData(list);
            }
        }
    }

    static void onGetSoftwareListDone(LesseeSoftwareListFragment fragment, List<ItemInfo> list) {
        // Keeps a separate copy as the master list for filtering, while the adapter is given the
        // list it was passed.
        fragment.softwareList = new ArrayList<>(list);
        fragment.adapter.setData(list);
    }

    /**
     * 加载失败：显示网络错误横幅（点击重新加载）；尚无数据时以占位行替换空白行
     */
    static void onLoadFailed(LesseeSoftwareListFragment fragment) {
        // Placeholders replace the rows only when nothing has ever loaded; a list from an earlier
        // success stays on screen.
        if (fragment.softwareList == null) {
            fillPlaceholderItems(fragment);
        }
        // The banner's click handler is CloseBannerClickListener, set in onCreateView.
        fragment.networkErrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Lets listener classes outside this fragment start a load, optionally forcing a refresh.
     */
    static void requestSoftwareList(LesseeSoftwareListFragment fragment, boolean forceRefresh) {
        fragment.loadSoftwareList(forceRefresh);
    }

    /**
     * The five rows carry id -999. onItemClick ignores negative ids, so tapping a
     * placeholder does nothing.
     */
    static void fillPlaceholderItems(LesseeSoftwareListFragment fragment) {
        // placeholder items carry an invalid id
        List<ItemInfo> list = new ArrayList<>();
        // Five rows, the same count as the blank rows shown in onCreateView, so the list does not
        // jump in size.
        for (int i = 0; i < 5; i++) {
            ItemInfo item = new ItemInfo();
            item.setId(-999);
            list.add(item);
        }
        fragment.adapter.setData(list);
    }

    public static LesseeSoftwareListFragment newInstance() {
        return new LesseeSoftwareListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because loadSoftwareList and onMoreClick need a Context after the view is
        // created.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_lessee_software_list,
                container, false);

        // define display layout view
        bodyLayout = (LinearLayout) rootView.findViewById(R.id.software_list_body_layout);
        networkErrLayout = (RelativeLayout) rootView.findViewById(R.id.software_list_network_err_layout);
        // Tapping the error banner is handled by CloseBannerClickListener, which is given this
        // fragment.
        networkErrLayout.setOnClickListener(new CloseBannerClickListener(this));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.software_list_recycler_view);

        // show views
        bodyLayout.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Five blank items fill the list while the first load is in progress.
        final List<ItemInfo> items = new ArrayList<>();
        for (int i=0; i<5 ; i++) {
            items.add(new ItemInfo());
        }
        adapter = new LesseeSoftwareListAdapter(getActivity(), items);
        // This fragment receives onMoreClick and onItemClick from the adapter.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        networkErrLayout.setVisibility(View.GONE);

        // get search views
        searchHotArea = (RelativeLayout) getActivity().findViewById(R.id.abs_right_hot_area);
        searchHotArea.setOnClickListener(new SearchRefreshClickListener(this));
        searchEdit = (EditText) getActivity().findViewById(R.id.abs_et_search);
        deleteIcon = (ImageView) getActivity().findViewById(R.id.abs_delete_icon);
        // The clear icon starts hidden; ClearSearchClickListener handles taps on it.
        deleteIcon.setVisibility(View.GONE);
        deleteIcon.setOnClickListener(new ClearSearchClickListener(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchTextWatcher = new SearchTextWatcher(this);
        searchEdit.addTextChangedListener(searchTextWatcher);

        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_software_list_root_view));

        // Paired with unregisterOrderReceiver in onDetach.
        registerOrderReceiver();

        // load list
        loadSoftwareList(false);
        initTips(rootView);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RentConfigListener) {
            listener = (RentConfigListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RentConfigListener) {
            listener = (RentConfigListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // The watcher is removed here because the EditText outlives this view; a recreated view
        // would otherwise add a second watcher.
        if (searchEdit != null && searchTextWatcher != null) {
            searchEdit.removeTextChangedListener(searchTextWatcher);
            searchTextWatcher = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        unregisterOrderReceiver();
    }

    /**
     * Skips the request while a load is pending or running. When offline, it shows a network error
     * toast instead.
     */
    private void loadSoftwareList(boolean forceRefresh) {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                loadTask = new LoadSoftwareListTask(this, forceRefresh).execute();
            }
        } else {
            ToastHelper.showNetworkError(context);
        }
    }

    @Override
    public void onStart() {
        // Refreshes the ongoing order before the base class's onStart runs.
        refreshOngoingOrder();
        super.onStart();
    }

    @Override
    public final void onMoreClick() {
        // Changes the adapter's header state, tells the RecyclerView that row 1 was removed, and
        // clears the stored flag for showing the lessee learning tip.
        LesseeSoftwareListAdapter.enableHeader();
        adapter.notifyItemRemoved(1);
        AppPrefs.clearShowLesseeLearning(context);
    }

    @Override
    public final void onItemClick(ItemInfo item) {
        int id = item.getId();
        // Rows with a negative id are skipped, so tapping a placeholder does nothing.
        if (id >= 0) {
            final int intCount = item.getTradeCount();
            final int rate = item.getRate();
            final String name = item.getName();
            final String smallImage = item.getSmallImage();
            final int fromPrice = item.getFromPrice();

            // These keys are read back by LesseeSoftwareDetailFragment.onCreate. The from price
            // goes under "s_fp" and is shown there as cents, so 12999 appears as 129.99.
            final Bundle args = new Bundle();
            args.putInt("s_id", id);
            args.putInt("s_rate", rate);
            args.putInt("s_tr", intCount);
            args.putInt("s_fp", fromPrice);
            args.putString("s_nm", name);
            args.putString("s_simg", smallImage);

            // When offline or when no host is attached, the tap is silently ignored and no message
            // is shown.
            if (NetworkUtils.isNetworkConnected(getActivity())
                    && listener != null) {
                listener.onConfigChanged(args);
            }
        }
    }

}
