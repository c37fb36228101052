/*
 * Builds a day-picking dialog from the same layout the rent-days picker uses: a grid of "1" to
 * "30", with "全部" first when the stored user type is 1, plus done and cancel buttons. The grid,
 * done and cancel listeners each receive this fragment, and selectedDay starts at 1. The host must
 * implement UsernamePickerCallback, held in listener from attach until detach. There is no
 * newInstance, so callers use the empty constructor.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.adapter.DaysPickerGridAdapter;
import com.syletro.itouhu.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框选择租赁天数页面类.
 */
public class DialogUsernamePickerFragment extends DialogFragment {
    Context activity;
    UsernamePickerCallback listener;
    /**
     * Package-private, so same-package listeners holding this fragment can read or update it; it
     * is 1 before any tap.
     */
    int selectedDay = 1;

    public DialogUsernamePickerFragment() {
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
        Dialog dg = getDialog();
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialog_rent_days_picker, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.days_picker_grid_view);
        // With user type 1 the grid has 31 entries and day n is at position n; otherwise it has 30
        // entries and day n is at position n - 1.
        List<String> daysList = new ArrayList<>();
        // 用户类型为1时才显示全部天数
        if (AppPrefs.getUserType(activity) == 1) {
            daysList.add("全部");
        }

        for (int i = 1; i <= 30; i++) {
            daysList.add(String.valueOf(i));
        }
        DaysPickerGridAdapter adapter = new DaysPickerGridAdapter(activity, daysList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new UsernamePickerItemClickListener(this, adapter));

        Button doneButton = (Button) view.findViewById(R.id.days_picker_btn_done);
        Button cancelButton = (Button) view.findViewById(R.id.days_picker_btn_cancel);
        doneButton.setOnClickListener(doneClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        return view;
    }

    /**
     * Created during construction, before onCreateView assigns them to the buttons.
     */
    private View.OnClickListener doneClickListener = new UsernamePickerConfirmListener(this);

    private View.OnClickListener cancelClickListener = new UsernamePickerDismissListener(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without UsernamePickerCallback makes attaching fail with a RuntimeException. The
        // Activity overload below repeats the check, and the support library's onAttach(Context)
        // calls that overload for activity hosts.
        if (context instanceof UsernamePickerCallback) {
            listener = (UsernamePickerCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof UsernamePickerCallback) {
            listener = (UsernamePickerCallback) activity;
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


}
