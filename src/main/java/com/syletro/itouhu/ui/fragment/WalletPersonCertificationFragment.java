/*
 * Drives the certification page from wallet events. onWalletEvent stores the status, name and id
 * and picks a layout, while onReset and a missing network switch to the error layout.
 * submitPersonCertificationInfo starts SubmitPersonCertificationTask, and onSubmitSuccess shows
 * the inspecting state and tells the host. Each path makes one of the three layouts visible and
 * hides the others, except loadWallet, which hides all three.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

/**
 * Shows the user's person certification state in one of three layouts (network error, none,
 * status) and submits a name and id number. The host must implement CertificationErrorCallback.
 */
public class WalletPersonCertificationFragment extends BaseWalletFragment {

	static final String TAG = WalletPersonCertificationFragment.class.getSimpleName();

	/**
	 * Host activity captured in onCreate; every toast, string and drawable lookup here goes
	 * through it.
	 */
	Context context;

	/**
	 * As showCertificationStatus reads it, a negative value means no certification, 0 means
	 * submitted and being inspected, and a positive value means passed; it starts at -1.
	 */
	int certificationStatus = -1;
	String certificationName = "";
	String certificationId = "";

	private LinearLayout networkErrorLayout;
	private LinearLayout noneLayout;
	private LinearLayout statusLayout;
	// ---
	EditText nameEdit;
	EditText idEdit;
	Button submitButton;
	private ImageView statusIcon;
	private TextView statusTitle;
	private TextView statusName;
	private TextView statusId;

	public static WalletPersonCertificationFragment newInstance() {
		return new WalletPersonCertificationFragment();
	}

	public WalletPersonCertificationFragment() {}

	/* ----------------------------------------------- 								----------------------------------------------- */
	/* ----------------------------------------------- 	Fragment life-cycles	 	----------------------------------------------- */
	/* ----------------------------------------------- 								----------------------------------------------- */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wallet_person_certification, container, false);

		networkErrorLayout = (LinearLayout) v.findViewById(R.id.person_certification_network_error);
		noneLayout = (LinearLayout) v.findViewById(R.id.person_certification_none);
		statusLayout = (LinearLayout) v.findViewById(R.id.person_certification_status);
		nameEdit = (EditText) v.findViewById(R.id.person_certification_name_et);
		idEdit = (EditText) v.findViewById(R.id.person_certification_identify_card_et);
		submitButton = (Button) v.findViewById(R.id.person_certification_submit_btn);
		statusIcon = (ImageView) v.findViewById(R.id.person_certification_status_icon);
		statusTitle = (TextView) v.findViewById(R.id.person_certification_status_title);
		statusName = (TextView) v.findViewById(R.id.person_certification_status_name);
		statusId = (TextView) v.findViewById(R.id.person_certification_status_id);

		setupHideKeyboardOnTouch(v.findViewById(R.id.fragment_person_certification_root_view));

		// The id field gets its own watcher and the submit button its click handler, and both hold
		// this fragment.
		idEdit.addTextChangedListener(new IdNumberTextWatcher(this));
		submitButton.setOnClickListener(new CertificationSubmitClickListener(this));

		return v;
	}

	void submitPersonCertificationInfo() {
		// Both fields are copied into the stored values before validation, so a rejected submit
		// still overwrites them.
		certificationName = nameEdit.getText().toString();
		certificationId = idEdit.getText().toString();
		// Only the name is checked here; an empty id is not rejected at this step.
		if (certificationName.isEmpty()) {
			ToastHelper.showMessage(context, context.getString(R.string.toast_person_certification_name_null));
		} else if (submitTask == null || AsyncTask.Status.FINISHED == submitTask.getStatus()) {
			if (NetworkUtils.isNetworkConnected(context)) {
				submitTask = new SubmitPersonCertificationTask(this, context, certificationName, certificationId).execute();
				StatService.onEvent(context, "person certification", "person certification submit", 1);
			} else {
				// When offline, nothing is sent; a toast appears and the page switches to the
				// network error layout.
				ToastHelper.showNetworkError(context);
				onNetworkUnavailable();
			}
		}
	}

	/**
	 * Empties both input fields after a submit. The submitted values stay in certificationName
	 * and certificationId, which the status view masks.
	 */
	static void clearCertificationInput(WalletPersonCertificationFragment fragment) {
		fragment.nameEdit.setText("");
		fragment.idEdit.setText("");
	}

	void onSubmitSuccess() {
		// Status 0 shows the inspecting layout with the name and masked id that were just
		// submitted.
		showCertificationStatus(0);
		StatService.onEvent(context, "person certification", "person certification submit success", 1);
		// The host is told only while attached, since listener is null after onDetach.
		if (listener != null) {
			listener.onResult(certificationStatus, certificationName);
		}
	}

	/**
	 * Chooses the layout by the sign of status. The mask in both status branches needs a
	 * certificationId of at least 15 characters, or substring throws.
	 */
	private void showCertificationStatus(int status) {
		// Login user has no certification information.
		if (status < 0) {
			networkErrorLayout.setVisibility(View.GONE);
			noneLayout.setVisibility(View.VISIBLE);
			statusLayout.setVisibility(View.GONE);
			// The submit button is disabled in the none state.
			submitButton.setEnabled(false);

			// Login user has passed person certification.
		} else if (status > 0) {
			networkErrorLayout.setVisibility(View.GONE);
			noneLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);

			statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_certification_done));
			statusTitle.setText(context.getString(R.string.tips_pass_person_certification_status_pass_title));
			statusName.setText(certificationName);
			// Keeps the first three characters and everything from index 15 on, so an 18-character
			// id shows three characters, eleven asterisks, then its last three.
			String maskId = certificationId.substring(0, 3)
					+ "***********"
					+ certificationId.substring(15, certificationId.length());
			statusId.setText(maskId);

			// Login user has submitted the certification information and it is being inspected.
		} else {
			networkErrorLayout.setVisibility(View.GONE);
			noneLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);

			statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_certification_inspecting));
			statusTitle.setText(context.getString(R.string.tips_pass_person_certification_status_inspecting_title));
			statusName.setText(certificationName);
			String maskId = certificationId.substring(0, 3)
					+ "***********"
					+ certificationId.substring(15, certificationId.length());
			statusId.setText(maskId);
		}
	}

	@Override
	public final void onNetworkUnavailable() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		noneLayout.setVisibility(View.GONE);
		statusLayout.setVisibility(View.GONE);
	}

	@Override
	public final void loadWallet() {
		// All three layouts are hidden before the base loadWallet runs, leaving the choice to
		// whichever of onWalletEvent, onReset or onNetworkUnavailable is called next.
		networkErrorLayout.setVisibility(View.GONE);
		noneLayout.setVisibility(View.GONE);
		statusLayout.setVisibility(View.GONE);
		super.loadWallet();
	}

	CertificationErrorCallback listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement CertificationErrorCallback, or attaching throws; the Activity
		// overload below applies the same rule.
		if (context instanceof CertificationErrorCallback) {
			listener = (CertificationErrorCallback) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CertificationErrorCallback) {
			listener = (CertificationErrorCallback) activity;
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

	@Override
	public void onResume() {
		// The wallet is reloaded on every resume, so the shown state is refreshed each time the
		// page returns.
		loadWallet();
		super.onResume();
	}

	/**
	 * Tracks the running submit so overlapping submits are refused and onDestroyView can cancel
	 * it.
	 */
	AsyncTask<Object, Void, Boolean> submitTask = null;
	private AsyncTask<String, Void, Boolean> queryTask = null;

	@Override
	public void onDestroyView() {
		// Pending tasks are cancelled with interruption and dropped before the views go away. A
		// cancelled AsyncTask skips onPostExecute, so no result reaches the destroyed layouts.
		if (submitTask != null) {
			submitTask.cancel(true);
			submitTask = null;
		}
		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}
		super.onDestroyView();
	}

	/* ----------------------------------------------- 								----------------------------------------------- */
	/* ----------------------------------------------- 	Event handling		 		----------------------------------------------- */
	/* ----------------------------------------------- 								----------------------------------------------- */

	@Override
	public final void onReset() {
		// A failed load shows a toast and then the network error layout.
		ToastHelper.showMessage(context, context.getString(R.string.toast_get_person_certification_failed));
		onNetworkUnavailable();
	}

	@Override
	public final void onWalletEvent(int status, String name, String id) {
		// The raw status is stored first and overridden to -1 when the name or id is empty, so the
		// status layout, which masks the id, only appears when both are present.
		certificationStatus = status;
		certificationName = name;
		certificationId = id;

		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
			certificationStatus = -1;
		}

		showCertificationStatus(certificationStatus);
	}

}
