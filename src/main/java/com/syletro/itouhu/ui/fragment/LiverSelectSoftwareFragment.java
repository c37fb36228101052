/*
 * Lets the user pick one trading software from radio buttons spread over three RadioGroups, one of
 * which offers a custom text entry. A single SoftwareCheckChangeListener serves all three groups.
 * clearOtherGroups keeps at most one group checked and hides the custom entry when the first or
 * second group is used. The activity's shared right button becomes "done" and goes to
 * SoftwareConfirmClickListener. The host must implement SoftwareConfirmListener, and the choice is
 * kept in a static field.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syletro.itouhu.R;

public class LiverSelectSoftwareFragment extends BaseFragment {
    static final String TAG = LiverSelectSoftwareFragment.class.getSimpleName();
    Context context;

    /**
     * Static, so every instance shares it and it outlives any one fragment.
     */
    static String selectedSoftware;

    SoftwareConfirmListener listener;
    RadioGroup group1;
    RadioGroup group2;
    RadioGroup group3;
    RadioButton customRadio;
    RadioButton thsRadio;
    RadioButton dzhRadio;
    RadioButton znzRadio;
    RadioButton tdxRadio;
    RadioButton dfcfRadio;
    RadioButton qlRadio;
    RadioButton ymRadio;

    EditText customEditText;

    /**
     * One listener instance is built at field initialization and shared by all three groups; it
     * holds the fragment so it can call clearOtherGroups.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new SoftwareCheckChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liver_select_software, container, false);


        // The button comes from the activity layout, and its previous click listener is replaced
        // on every view creation.
        Button rightBtn = (Button) getActivity().findViewById(R.id.ab_right_btn);
        rightBtn.setText(R.string.done);
        rightBtn.setOnClickListener(new SoftwareConfirmClickListener(this));
        rightBtn.setVisibility(View.VISIBLE);

        group1 = (RadioGroup)view.findViewById(R.id.software_radio_group_1);
        // All three groups share one listener, so it must work out which group fired from the
        // group it is given.
        group1.setOnCheckedChangeListener(checkedChangeListener);
        group2 = (RadioGroup)view.findViewById(R.id.software_radio_group_2);
        group2.setOnCheckedChangeListener(checkedChangeListener);
        group3 = (RadioGroup)view.findViewById(R.id.software_radio_group_3);
        group3.setOnCheckedChangeListener(checkedChangeListener);

        // Button references are kept in fields so the listeners, which receive only the fragment,
        // can read which one is checked.
        customRadio = (RadioButton) view.findViewById(R.id.software_custom);
        thsRadio = (RadioButton) view.findViewById(R.id.software_ths);
        dzhRadio = (RadioButton) view.findViewById(R.id.software_dzh);
        znzRadio = (RadioButton) view.findViewById(R.id.software_znz);
        tdxRadio = (RadioButton) view.findViewById(R.id.software_tdx);
        dfcfRadio = (RadioButton) view.findViewById(R.id.software_dfcf);
        qlRadio = (RadioButton) view.findViewById(R.id.software_ql);
        ymRadio = (RadioButton) view.findViewById(R.id.software_ym);
        customEditText = (EditText) view.findViewById(R.id.software_custom_et);
        // Starts hidden; clearOtherGroups hides it again for indexes 0 and 1 and leaves its
        // visibility as is for any other index.
        customEditText.setVisibility(View.GONE);

        setupHideKeyboardOnTouch(view.findViewById(R.id.liver_software_select_root_view));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SoftwareConfirmListener) {
            listener = (SoftwareConfirmListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SoftwareConfirmListener) {
            listener = (SoftwareConfirmListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // Keeps a single selection across the three radio groups; the custom input is hidden unless the third group is used.
    static void clearOtherGroups(LiverSelectSoftwareFragment fragment, int groupIndex) {
        // Index 0 clears groups 2 and 3, index 1 clears groups 1 and 3, and any other value, 2
        // included, clears groups 1 and 2. For example, checking a button in the second group
        // (index 1) empties the first and third groups and hides the custom entry. clearCheck can
        // call the shared change listener again with an id of -1 for each group it clears.
        if (groupIndex == 0) {
            fragment.group2.clearCheck();
            fragment.group3.clearCheck();
            fragment.customEditText.setVisibility(View.GONE);
        } else if (groupIndex == 1) {
            fragment.group1.clearCheck();
            fragment.group3.clearCheck();
            fragment.customEditText.setVisibility(View.GONE);
        } else {
            fragment.group1.clearCheck();
            fragment.group2.clearCheck();
        }
    }
}
