/*
 * Collects a trader's basic details (name, phone, email and city) and submits them through a
 * background task. Each onStart launches a load task for the current user id unless one is still
 * running. showTraderInfo copies traderDetail, when it is set, into the inputs. submitBasicInfo
 * validates the inputs in a fixed order and starts the submit task only when all checks pass and
 * no submit is running. One click listener built in the constructor serves the city view and the
 * next button, and the host must implement TraderInfoCallback or attaching throws.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.ApplicantItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ProvinceUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CityPickerDialog;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TraderInfoCallback} interface
 * to handle interaction events.
 * Use the {@link TRecruitTraderBasicFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TRecruitTraderBasicFragment extends BaseFragment {
    Context activity;
    TraderInfoCallback listener;

    EditText nameInput;
    EditText phoneInput;
    EditText emailInput;
    TextView cityTextView;
    private TextView nextButton;

    String name;
    String phone;
    String email;
    /**
     * Set from the detail's province value; both this and cityName must be non-empty to submit.
     */
    String cityCode;
    String cityName;
    String[] provinceNames;
    String[][] cityNames;
    CityPickerDialog pickerDialog;

    /**
     * Null until set; while it is null, showTraderInfo changes nothing.
     */
    ApplicantItem traderDetail;

    /**
     * Apply id from the detail, or -1 until a detail has been shown.
     */
    int traderId = -1;

    int nameMaxLength = 13;
    int defaultOption = 1;

    /**
     * Restarted by each onStart once the previous load has finished.
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;
    View.OnClickListener clickListener;
    AsyncTask<String, Void, Boolean> submitTask = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TRecruitTraderBasicFragment.
     */
    public static TRecruitTraderBasicFragment newInstance() {
        return new TRecruitTraderBasicFragment();
    }

    public TRecruitTraderBasicFragment() {
        clickListener = new TraderBasicClickListener(this);
    }

    /**
     * Fills the inputs from the loaded trader detail.
     */
    void showTraderInfo() {
        // Only non-empty values overwrite the inputs, so a blank field in the detail leaves the
        // current text in place. The name cursor is moved to the end.
        if (traderDetail != null) {
            traderId = traderDetail.getApplyId();
            if (!TextUtils.isEmpty(traderDetail.getName())) {
                nameInput.setText(traderDetail.getName());
                nameInput.setSelection(traderDetail.getName().length());
            }
            if (!TextUtils.isEmpty(traderDetail.getPhone())) {
                phoneInput.setText(traderDetail.getPhone());
            }
            if (!TextUtils.isEmpty(traderDetail.getEmail())) {
                emailInput.setText(traderDetail.getEmail());
            }
            if (!TextUtils.isEmpty(traderDetail.getProvince())) {
                // The province value is kept in cityCode, while the city value sets both cityName
                // and the label.
                cityCode = traderDetail.getProvince();
            }
            if (!TextUtils.isEmpty(traderDetail.getCity())) {
                cityName = traderDetail.getCity();
                cityTextView.setText(cityName);
            }
        }
    }

    /**
     * Validates the input and starts the submit task.
     */
    void submitBasicInfo() {
        name = nameInput.getText().toString();
        phone = phoneInput.getText().toString();
        email = emailInput.getText().toString();
        // Checks run in order and the first failure shows its message and stops: name, phone
        // empty, phone exactly 11 characters (length only, so a 10-character entry gets the
        // pattern message), email empty, then city code and name both set.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showMessage(activity, activity.getString(R.string.toast_person_certification_name_null));
        } else if (TextUtils.isEmpty(phone)) {
            ToastHelper.showMessage(activity, activity.getString(R.string.toast_error_phone_null));
        } else if (phone.length() != 11) {
            ToastHelper.showMessage(activity, activity.getString(R.string.dialog_message_error_phone_pattern));
        } else if (TextUtils.isEmpty(email)) {
            ToastHelper.showMessage(activity, activity.getString(R.string.input_email));
        } else if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)) {
            // A submit that is still running is not restarted.
            if (submitTask == null || AsyncTask.Status.FINISHED == submitTask.getStatus()) {
                submitTask = new TraderBasicSubmitTask(this).execute();
            }
        } else {
            ToastHelper.showMessage(activity, activity.getString(R.string.select_city));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Province and city lists are loaded once per fragment creation, before any view exists.
        provinceNames = ProvinceUtils.getProvinceNames(activity);
        cityNames = ProvinceUtils.getCityLists(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recruit_trader_basic, container, false);
        nameInput = (EditText) view.findViewById(R.id.et_trader_name);
        phoneInput = (EditText) view.findViewById(R.id.et_trader_phone);
        emailInput = (EditText) view.findViewById(R.id.et_trader_email);
        cityTextView = (TextView) view.findViewById(R.id.tv_trader_select_city);
        nextButton = (TextView) view.findViewById(R.id.tv_trader_basic_next);

        cityTextView.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_recruit_trader_basic_root_view));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start triggers a new load unless the previous one is still running, so coming back
        // to the screen reloads the data.
        if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
            loadTask = new TraderInfoLoadTask(this, AppPrefs.getUserId(activity)).execute();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads apply the same check, so the listener is set whichever one the
        // framework calls.
        if (context instanceof TraderInfoCallback) {
            listener = (TraderInfoCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TraderInfoCallback) {
            listener = (TraderInfoCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Both tasks are cancelled with interruption allowed, and both fields are cleared so they
        // can be started again after reattaching.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
