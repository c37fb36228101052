/*
 * Shows a fans list page with its own title bar: it sets the fans title, hides the right button,
 * shows a loading indicator and sends left-area clicks to FansConfirmClickListener. The hosting
 * activity must implement FansActionCallback or attaching throws. That host is held only between
 * attach and detach. It receives onFansBack when a login is required.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;

public class LiverFansFragment extends BaseFragment {
    private static final String TAG = LiverFansFragment.class.getSimpleName();
    Context context;
    private ListView listView;
    public TextView titleView;
    public RelativeLayout leftHotArea;
    public Button rightButton;
    FansActionCallback listener;
    public LiverFansFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        return new LiverFansFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context because onCreateView reads the loading string from
        // it, so view creation depends on onCreate having run first.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_liver_fans, container, false);

        listView = (ListView) view.findViewById(R.id.liver_fans_listview);
        titleView = (TextView)view.findViewById(R.id.ab_title);
        titleView.setText(R.string.title_liver_fans);
        leftHotArea = (RelativeLayout)view.findViewById(R.id.ab_left_hot_area);
        rightButton = (Button)view.findViewById(R.id.ab_right_btn);
        // The title bar is part of this fragment's own layout, so hiding the right button here
        // affects only this page.
        rightButton.setVisibility(View.GONE);
        // The click listener is given the fragment itself so it can reach the fragment's fields
        // and its host listener.
        leftHotArea.setOnClickListener(new FansConfirmClickListener(this));

        showLoading(view, context.getString(R.string.loading_help_information));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads apply the same check, and both may run for one attach, each
        // assigning the same host; a host without the interface fails at attach instead of at the
        // first callback.
        if (context instanceof FansActionCallback) {
            listener = (FansActionCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FansActionCallback) {
            listener = (FansActionCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches a host after detach; onLoginRequired checks for null
        // before calling.
        listener = null;
    }

    @Override
    public final void onLoginRequired() {
        // Runs only while attached; after detach the request is silently dropped.
        if (listener != null) {
            listener.onFansBack();
        }
    }
}
