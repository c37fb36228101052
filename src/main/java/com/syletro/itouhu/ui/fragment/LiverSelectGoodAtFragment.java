/*
 * Shows the "good at" items from a string-array resource in a grid backed by a GridSelectAdapter
 * kept in a field. Item clicks go to GoodAtItemClickListener and the activity's shared right
 * button to GoodAtConfirmClickListener, and both get only the fragment. The button reference is
 * kept so that onHiddenChanged can bind it again when the page reappears. The host must implement
 * GoodAtSelectListener, held between attach and detach.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.GridSelectAdapter;

import java.util.Arrays;

public class LiverSelectGoodAtFragment extends BaseFragment {
    static final String TAG = LiverSelectGoodAtFragment.class.getSimpleName();
    Context context;

    String[] items;
    /**
     * Static, so the selection is shared by every instance and outlives a single fragment.
     */
    static String selectedItem;
    /**
     * Kept in a field because the item listener gets only the fragment and must reach the adapter
     * through it.
     */
    GridSelectAdapter adapter;
    public Button rightButton;
    public RelativeLayout leftHotArea;
    GoodAtSelectListener listener;

    public LiverSelectGoodAtFragment() {
        // Required empty public constructor
    }

    public static LiverSelectGoodAtFragment newInstance() {
        return new LiverSelectGoodAtFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_selector, container, false);
        items = context.getResources().getStringArray(R.array.liver_good_at);
        GridView gridView = (GridView) view.findViewById(R.id.liver_cert_grid_view);
        adapter = new GridSelectAdapter(context, Arrays.asList(items));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GoodAtItemClickListener(this));

        // The button belongs to the activity layout and is stored here for onHiddenChanged, which
        // only works after onCreateView has assigned it.
        rightButton = (Button) getActivity().findViewById(R.id.ab_right_btn);
        rightButton.setVisibility(View.VISIBLE);
        // This page sets its own text on the shared button; any other page using the button sets
        // its own as well.
        rightButton.setText(R.string.btn_finish_text);
        rightButton.setOnClickListener(new GoodAtConfirmClickListener(this));

        // Found in the activity layout, not in this fragment's view; no listener is set on it
        // here.
        leftHotArea = (RelativeLayout) getActivity().findViewById(R.id.ab_left_hot_area);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again without a new view: another page may have set its own listener on the
        // shared button meanwhile.
        if (!hidden) {
            rightButton.setOnClickListener(new GoodAtConfirmClickListener(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same check in both onAttach overloads; both may run for a single attach and assign the
        // same host.
        if (context instanceof GoodAtSelectListener) {
            listener = (GoodAtSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GoodAtSelectListener) {
            listener = (GoodAtSelectListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no listener reaches the host after detach.
        listener = null;
    }
}
