/*
 * Collects the basic details for a position certification: name, phone, email, and a province and
 * city. On every onStart an RTDLoadTask is started unless one is still running, and fillCertInfo
 * copies any loaded certInfo into the inputs. checkAndSubmit validates the form in a fixed order
 * and starts an RTDSubmitTask. The province and city lists are loaded in onCreate for the city
 * picker. The host activity must implement ItemSelectListener.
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
import com.syletro.itouhu.ui.item.PositionApplicantItem;
import com.syletro.itouhu.util.ProvinceUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CityPickerDialog;

/**
 * 职位认证 基本信息输入
 */
public class TApplyRTDBasicFragment extends BaseFragment {

    public static TApplyRTDBasicFragment newInstance() {
        return new TApplyRTDBasicFragment();
    }

    Context context;

    /**
     * 宿主Activity回调接口
     */
    ItemSelectListener listener;

    /**
     * 加载数据显示在页面上的任务
     */
    private AsyncTask<String, Void, Boolean> loadTask = null;

    /**
     * 认证信息实体类
     */
    PositionApplicantItem certInfo;
    EditText nameInput;
    EditText phoneInput;
    EditText emailInput;
    TextView selectCityView;
    private TextView nextButton;

    /**
     * Stays -1 until fillCertInfo finds existing certification data.
     */
    int certIdValue = -1;
    String certName;
    String certPhone;
    String certEmail;
    String certProvince;
    String certCity;

    String[] provinces;
    String[][] cities;
    CityPickerDialog cityPicker;
    /**
     * Start positions for the picker: provinceIndex indexes provinces, and cityIndex indexes a row
     * of cities.
     */
    int provinceIndex = 13;
    int cityIndex = 1;

    View.OnClickListener clickListener = new RTDClickListener(this);

    public TApplyRTDBasicFragment() {
        // Required empty public constructor
    }

    /**
     * 将已有认证信息显示到页面上
     */
    static void fillCertInfo(TApplyRTDBasicFragment fragment) {
        // Only non-empty stored values overwrite the inputs, so blanks in certInfo leave what the
        // user typed.
        if (fragment.certInfo != null) {
            fragment.certIdValue = fragment.certInfo.getApplyId();
            if (!TextUtils.isEmpty(fragment.certInfo.getName())) {
                fragment.nameInput.setText(fragment.certInfo.getName());
                // Moves the cursor to the end of the filled-in name.
                fragment.nameInput.setSelection(fragment.certInfo.getName().length());
            }
            if (!TextUtils.isEmpty(fragment.certInfo.getPhone())) {
                fragment.phoneInput.setText(fragment.certInfo.getPhone());
            }
            if (!TextUtils.isEmpty(fragment.certInfo.getEmail())) {
                fragment.emailInput.setText(fragment.certInfo.getEmail());
            }
            if (!TextUtils.isEmpty(fragment.certInfo.getProvince())) {
                // The province is kept only in the field; selectCityView shows just the city.
                fragment.certProvince = fragment.certInfo.getProvince();
            }
            if (!TextUtils.isEmpty(fragment.certInfo.getCity())) {
                fragment.certCity = fragment.certInfo.getCity();
                fragment.selectCityView.setText(fragment.certCity);
            }
        }
    }

    /**
     * 校验输入内容，通过后提交
     */
    static void checkAndSubmit(TApplyRTDBasicFragment fragment) {
        // The three inputs are copied into fields before checking, so the submit task reads these
        // fields rather than the views.
        fragment.certName = fragment.nameInput.getText().toString();
        fragment.certPhone = fragment.phoneInput.getText().toString();
        fragment.certEmail = fragment.emailInput.getText().toString();
        if (TextUtils.isEmpty(fragment.certName)) {
            ToastHelper.showMessage(fragment.context,
                    fragment.context.getString(R.string.toast_person_certification_name_null));
        } else if (TextUtils.isEmpty(fragment.certPhone)) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_error_phone_null));
        } else if (fragment.certPhone.length() != 11) {
            // 手机号须为11位
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.dialog_message_error_phone_pattern));
        } else if (TextUtils.isEmpty(fragment.certEmail)) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.input_email));
        } else if (!TextUtils.isEmpty(fragment.certProvince) && !TextUtils.isEmpty(fragment.certCity)) {
            // A new submission starts only when none exists or the last one has finished, so
            // repeated taps do not send twice.
            if (fragment.submitTask == null || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus()) {
                fragment.submitTask = new RTDSubmitTask(fragment).execute();
            }
        } else {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.select_city));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Loaded once per fragment, before the picker needs them.
        provinces = ProvinceUtils.getProvinceNames(context);
        cities = ProvinceUtils.getCityLists(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apply_rtd_basic, container, false);

        nameInput = (EditText) view.findViewById(R.id.et_rtd_name);
        phoneInput = (EditText) view.findViewById(R.id.et_rtd_phone);
        emailInput = (EditText) view.findViewById(R.id.et_rtd_email);
        selectCityView = (TextView) view.findViewById(R.id.tv_rtd_select_city);
        nextButton = (TextView) view.findViewById(R.id.tv_rtd_basic_next);

        selectCityView.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_apply_rtd_basic_root_view));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the data is reloaded each time the fragment becomes visible
        // unless a load is still in progress.
        if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
            loadTask = new RTDLoadTask(this).execute();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ItemSelectListener) {
            listener = (ItemSelectListener) context;
        } else {
            // Both onAttach overloads throw when the host does not implement ItemSelectListener.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ItemSelectListener) {
            listener = (ItemSelectListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Cancelling with interruption and clearing the references keeps finished work from
        // reaching a detached fragment.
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

    /**
     * 提交信息的任务
     */
    AsyncTask<String, Void, Boolean> submitTask = null;

}
