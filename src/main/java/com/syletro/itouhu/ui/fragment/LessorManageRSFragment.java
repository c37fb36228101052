/*
 * Lists the lessor's published rent records. It switches between three views: a list, an empty
 * view and a network error view. onCreateView hides all of them, then starts LoadManageListTask
 * with the stored user id if checkLoginAndNetwork passes. showItems and showNetworkError are the
 * public methods that pick which view is visible. Item clicks, the add row and the add button each
 * go to a listener class that is given this fragment, and the host must implement ManageCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.SoftwareManageAdapter;
import com.syletro.itouhu.ui.item.ResourceItem;
import com.syletro.itouhu.util.AppPrefs;

import java.util.List;

/**
 * 出租记录管理界面的Fragment
 */
public class LessorManageRSFragment extends BaseFragment {

    final static String TAG = LessorManageRSFragment.class.getSimpleName();

    Context context;

    private AsyncTask<String, Void, Boolean> loadTask = null;

    SoftwareManageAdapter adapter = null;
    /**
     * The list last passed to showItems; it is also the list backing the current adapter.
     */
    private List<ResourceItem> items = null;

    private RelativeLayout emptyView, listBody;
    private LinearLayout addView;
    private RelativeLayout networkErrorView;
    private ListView listView;
    private Button addButton;

    ManageCallback listener;

    public static LessorManageRSFragment newInstance() {
        return new LessorManageRSFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_lessor_rs_manage,
                container, false);

        // define display view
        emptyView = (RelativeLayout) rootView.findViewById(R.id.software_manage_empty_view);
        listBody = (RelativeLayout) rootView.findViewById(R.id.software_manage_list_body);
        addView = (LinearLayout) rootView.findViewById(R.id.software_manage_add_view);
        listView = (ListView) rootView.findViewById(R.id.software_manage_list_view);
        addButton = (Button) rootView.findViewById(R.id.software_manage_add_btn);

        listView.setOnItemClickListener(new ManageItemClickListener(this));
        addView.setOnClickListener(new ManageRefreshClickListener(this));
        // The add row stays hidden until showItems receives at least one item.
        addView.setVisibility(View.GONE);
        addButton.setOnClickListener(new ManageRetryClickListener(this));
        networkErrorView = (RelativeLayout) rootView.findViewById(R.id.software_manage_network_error_view);
        networkErrorView.setVisibility(View.GONE);

        // show or hide views
        emptyView.setVisibility(View.GONE);
        // All three views start hidden, so the screen stays blank until a result arrives. It also
        // stays blank if the login or network check fails.
        listBody.setVisibility(View.GONE);

        // begin to load lists
        if (checkLoginAndNetwork(this.getActivity())) {

            // A load is started only when no earlier one is pending or running.
            if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
                loadTask = new LoadManageListTask(this, context, AppPrefs.getUserId(context)).execute();
            }
        }

        setupHideKeyboardOnTouch(rootView.findViewById(R.id.fragment_rs_manage_root_view));

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ManageCallback) {
            listener = (ManageCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ManageCallback) {
            listener = (ManageCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public final void showNetworkError() {
        // Shows only the error view; the add row keeps whatever visibility it had.
        networkErrorView.setVisibility(View.VISIBLE);
        listBody.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public final void showItems(List<ResourceItem> items) {
        this.items = items;
        // A null or empty list shows the empty view and keeps the old adapter.
        if (this.items == null || this.items.size() == 0) {
            listBody.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is built on each non-empty call rather than updating the old one.
            adapter = new SoftwareManageAdapter(context, this.items);
            listView.setAdapter(adapter);
            networkErrorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listBody.setVisibility(View.VISIBLE);
            // The add row only appears once at least one record is listed.
            addView.setVisibility(View.VISIBLE);
        }
    }
}
