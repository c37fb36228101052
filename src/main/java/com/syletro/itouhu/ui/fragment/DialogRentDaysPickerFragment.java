/*
 * Dialog for choosing a number of rental days from a grid. onCreateView fills the grid with "1" to
 * "30", preceded by "全部" when the stored user type is 1. It wires grid taps, the done button and
 * the cancel button to listeners that each receive this fragment. days holds the current choice,
 * starting at 1. The host must implement RentDaysSelectCallback, which is kept in listener from
 * attach until detach.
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
public class DialogRentDaysPickerFragment extends DialogFragment {
    Context activity;
    RentDaysSelectCallback listener;
    /**
     * Defaults to 1 before any grid tap; package-private, so same-package listeners that hold this
     * fragment can read and change it.
     */
    int days = 1;

    public DialogRentDaysPickerFragment() {
        // Required empty public constructor
    }


    public static DialogRentDaysPickerFragment newInstance() {
        return new DialogRentDaysPickerFragment();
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
        // Positions shift with the user type. With type 1 the list has 31 entries, position 0 is
        // "全部" and day n sits at position n. Otherwise it has 30 entries and day n sits at
        // position n - 1.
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
        // The item listener receives the adapter as well as this fragment, so it can map a tapped
        // position to its list entry.
        gridView.setOnItemClickListener(new RentDaysItemClickListener(this, adapter));

        Button doneButton = (Button) view.findViewById(R.id.days_picker_btn_done);
        Button cancelButton = (Button) view.findViewById(R.id.days_picker_btn_cancel);
        doneButton.setOnClickListener(doneClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        return view;
    }

    /**
     * Field initializers run during construction, so these listeners exist before onCreateView
     * assigns them, and the same objects are reused if the view is created again.
     */
    private View.OnClickListener doneClickListener = new RentDaysConfirmClickListener(this);

    private View.OnClickListener cancelClickListener = new RentDaysDismissListener(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without RentDaysSelectCallback makes attaching fail with a RuntimeException.
        if (context instanceof RentDaysSelectCallback) {
            listener = (RentDaysSelectCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof RentDaysSelectCallback) {
            listener = (RentDaysSelectCallback) activity;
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
