/*
 * Collects a company application's basic contact data. Each onStart launches EnterBasicLoadTask
 * for the stored user id. Once `detail` holds a loaded application, showEnterDetail copies it into
 * the inputs and the province and city fields. The city view and the next button share one click
 * listener, and submitBasicInfo validates the inputs in order before launching
 * EnterBasicSubmitTask. onCreate loads the province names and city lists into fields. The host
 * must implement ApplyInvestListener, and both tasks are cancelled on detach.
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
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ProvinceUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CityPickerDialog;

/**
 * the first page for user to input basic contact info
 */
public class TApplyEnterBasicFragment extends BaseFragment {
	Context activity = null;
	EditText companyNameInput, contactPersonInput, phoneInput, telephoneOneInput, telephoneTwoInput, emailInput, addressInput;
	TextView selectCityView;
	private TextView nextButton;
	ApplyInvestListener listener;
	String companyName, contactPerson, phone, email, provinceCode, cityName, address;
	CompanyApplyItem detail;
	/**
	 * Stays -1 until a loaded detail supplies its apply id.
	 */
	int detailId = -1;
	String[] provinces;
	String[][] cities;
	/**
	 * Holds the two telephone parts joined by "-", or "" when either part is missing.
	 */
	String telephone = "";
	CityPickerDialog cityPicker;
	int maxPhoneLength = 13,minPhoneLength = 1;
	/**
	 * A single instance receives this fragment and serves both the city view and the next button.
	 */
	View.OnClickListener clickListener = new TApplyEnterBasicClickListener(this);

	/**
	 * Reads the inputs, shows a hint for the first missing field, otherwise starts the submit task.
	 */
	static void submitBasicInfo(TApplyEnterBasicFragment fragment) {
		fragment.companyName = fragment.companyNameInput.getText().toString();
		fragment.contactPerson = fragment.contactPersonInput.getText().toString();
		fragment.phone = fragment.phoneInput.getText().toString();
		String telephoneOne = fragment.telephoneOneInput.getText().toString();
		String telephoneTwo = fragment.telephoneTwoInput.getText().toString();
		fragment.email = fragment.emailInput.getText().toString();
		fragment.address = fragment.addressInput.getText().toString();
		// The checks run in order: contact person, at least one phone field, email, province and
		// city, then address. Only the first failure is shown. The company name is read but not
		// checked.
		if (TextUtils.isEmpty(fragment.contactPerson)) {
			ToastHelper.showMessage(fragment.activity, fragment.activity.getString(R.string.input_contact_person));
		} else if (TextUtils.isEmpty(fragment.phone) && TextUtils.isEmpty(telephoneOne) && TextUtils.isEmpty(telephoneTwo)) {
			ToastHelper.showMessage(fragment.activity, fragment.activity.getString(R.string.one_of_phone_and_telephone));
		} else {
			// For example, "010" and "12345678" give "010-12345678". With only one part filled,
			// the earlier check passes but `telephone` becomes "".
			if (!TextUtils.isEmpty(telephoneOne) && !TextUtils.isEmpty(telephoneTwo)) {
				fragment.telephone = telephoneOne + "-" + telephoneTwo;
			} else {
				fragment.telephone = "";
			}
			if (TextUtils.isEmpty(fragment.email)) {
				ToastHelper.showMessage(fragment.activity, fragment.activity.getString(R.string.input_email));
			} else if (!TextUtils.isEmpty(fragment.provinceCode) && !TextUtils.isEmpty(fragment.cityName)) {
				if (TextUtils.isEmpty(fragment.address)) {
					ToastHelper.showMessage(fragment.activity, fragment.activity.getString(R.string.input_address));
				} else if (fragment.submitTask == null || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus()) {
					fragment.submitTask = new EnterBasicSubmitTask(fragment).execute();
				}
			} else {
				ToastHelper.showMessage(fragment.activity, fragment.activity.getString(R.string.select_city));
			}
		}
	}

	/**
	 * Fills the inputs from the loaded application detail.
	 */
	static void showEnterDetail(TApplyEnterBasicFragment fragment) {
		// A null detail leaves the inputs untouched. Each value is copied only when non-empty, so
		// empty fields never clear what the user typed.
		if (fragment.detail != null) {
			fragment.detailId = fragment.detail.getApplyId();
			if (!TextUtils.isEmpty(fragment.detail.getCompanyName())) {
				fragment.companyNameInput.setText(fragment.detail.getCompanyName());
				// Moves the cursor to the end of the filled text.
				fragment.companyNameInput.setSelection(fragment.detail.getCompanyName().length());
			}
			if (!TextUtils.isEmpty(fragment.detail.getContactPerson())) {
				fragment.contactPersonInput.setText(fragment.detail.getContactPerson());
				fragment.contactPersonInput.setSelection(fragment.detail.getContactPerson().length());
			}
			if (!TextUtils.isEmpty(fragment.detail.getPhone())) {
				fragment.phoneInput.setText(fragment.detail.getPhone());
			}
			if (!TextUtils.isEmpty(fragment.detail.getTelephone())) {
				fragment.telephone = fragment.detail.getTelephone();
				// stored as "<area code>-<number>"
				String[] parts = fragment.telephone.split("-");
				// Text without a dash goes entirely into the first input and clears the second.
				// For "010-123-4", the inputs get "010" and "123", and the rest is dropped.
				fragment.telephoneOneInput.setText(parts[0]);
				fragment.telephoneTwoInput.setText(parts.length > 1 ? parts[1] : "");
			}
			if (!TextUtils.isEmpty(fragment.detail.getEmail())) {
				fragment.emailInput.setText(fragment.detail.getEmail());
			}
			if (!TextUtils.isEmpty(fragment.detail.getProvince())) {
				// The province is kept as a code and not displayed; only the city name is shown.
				fragment.provinceCode = fragment.detail.getProvince();
			}
			if (!TextUtils.isEmpty(fragment.detail.getCity())) {
				fragment.cityName = fragment.detail.getCity();
				fragment.selectCityView.setText(fragment.cityName);
			}
			if (!TextUtils.isEmpty(fragment.detail.getAddress())) {
				fragment.addressInput.setText(fragment.detail.getAddress());
			}
		}
	}

	public static TApplyEnterBasicFragment newInstance() {
		return new TApplyEnterBasicFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		provinces = ProvinceUtils.getProvinceNames(activity);
		cities = ProvinceUtils.getCityLists(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apply_enter_basic, container, false);
		companyNameInput = (EditText) view.findViewById(R.id.et_enter_company_name);
		contactPersonInput = (EditText) view.findViewById(R.id.et_enter_contact_person);
		phoneInput = (EditText) view.findViewById(R.id.et_enter_phone);
		telephoneOneInput = (EditText) view.findViewById(R.id.et_enter_telephone_one);
		telephoneTwoInput = (EditText) view.findViewById(R.id.et_enter_telephone_two);
		emailInput = (EditText) view.findViewById(R.id.et_enter_email);
		selectCityView = (TextView) view.findViewById(R.id.tv_enter_select_city);
		addressInput = (EditText) view.findViewById(R.id.et_enter_address);
		nextButton = (TextView) view.findViewById(R.id.tv_enter_basic_next);

		selectCityView.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);

		setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_apply_enter_1_root_view));
		return view;
	}

	@Override
    public void onStart() {
        super.onStart();
        int userId = AppPrefs.getUserId(activity);
			// The load runs on every start when no task is pending, so returning to this page
			// reloads the detail.
			if (null == loadTask || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
				loadTask = new EnterBasicLoadTask(this, userId).execute();
			}
    }

	private AsyncTask<String, Void, Boolean> loadTask = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ApplyInvestListener) {
			listener = (ApplyInvestListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ApplyInvestListener) {
			listener = (ApplyInvestListener) activity;
		} else {
			throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
		// Both tasks are cancelled and cleared, so a later attach starts from a clean state.
		if (null != loadTask) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (null != submitTask) {
			submitTask.cancel(true);
			submitTask = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	AsyncTask<String, Void, Boolean> submitTask = null;
}
