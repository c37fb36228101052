/*
 * Shows the career titles from a string-array resource in a grid with a GridSelectAdapter. Item
 * clicks go to CareerTitleItemClickListener and the activity's shared right button to
 * CareerTitleClickListener, and both get this fragment and the same adapter. The host activity
 * must implement CareerTitleSelectListener, held from attach to detach. The chosen title lives in
 * a static field shared by every instance.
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

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.GridSelectAdapter;

import java.util.Arrays;

public class LiverSelectCareerTitleFragment extends BaseFragment {
    static final String TAG = LiverSelectCareerTitleFragment.class.getSimpleName();
    Context context;
    String[] titles;
    /**
     * Static, so it outlives this instance and is shared by every instance of the class in the
     * process.
     */
    static String selectedTitle;
    /**
     * Set from the "Type" argument in onCreate.
     */
    private int type;

    CareerTitleSelectListener listener;

    public LiverSelectCareerTitleFragment() {
        // Required empty public constructor
    }

    public static LiverSelectCareerTitleFragment newInstance(int type) {
        LiverSelectCareerTitleFragment fragment = new LiverSelectCareerTitleFragment();
        Bundle args = new Bundle();
        args.putInt("Type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle args = getArguments();
        // getArguments() is null when the fragment is built with the empty constructor, and this
        // line then throws. Creating it through newInstance avoids that.
        type = args.getInt("Type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_selector, container, false);
        // The array is reloaded on every view creation, so a fresh adapter is built each time the
        // view is recreated.
        titles = context.getResources().getStringArray(R.array.liver_career_title);
        GridView gridView = (GridView) view.findViewById(R.id.liver_cert_grid_view);
        // Arrays.asList gives a fixed-size list backed by the array; adding or removing items
        // through it throws.
        GridSelectAdapter adapter = new GridSelectAdapter(context, Arrays.asList(titles));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CareerTitleItemClickListener(this, adapter));

        // The button comes from the activity layout; its click listener is replaced on every view
        // creation.
        Button rightBtn = (Button) getActivity().findViewById(R.id.ab_right_btn);
        rightBtn.setText(R.string.done);
        rightBtn.setOnClickListener(new CareerTitleClickListener(this, adapter));
        rightBtn.setVisibility(View.VISIBLE);

        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked at attach, so a wrong host fails at once.
        if (context instanceof CareerTitleSelectListener) {
            listener = (CareerTitleSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CareerTitleSelectListener) {
            listener = (CareerTitleSelectListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the click listeners cannot reach a host that is gone.
        listener = null;
    }

}
