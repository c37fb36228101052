/*
 * Lets the user set a wallet pay password through the six-box input from BasePasswordFragment.
 * Once six characters are entered, onPasswordEntered passes them through NetworkUtils.md5 and
 * starts SetPayPasswdTask, with at most one task running at a time. The host must implement
 * DoneCallback, which is checked on attach.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;

public class WalletSetPayPasswdFragment extends BasePasswordFragment {

	private static final String TAG = WalletSetPayPasswdFragment.class.getSimpleName();

	Context context;

	private AsyncTask<Object, Object, Boolean> submitTask;

	public static WalletSetPayPasswdFragment newInstance() {
		return new WalletSetPayPasswdFragment();
	}

	public WalletSetPayPasswdFragment() {
	}

	/* ----------------------------------------------- 								----------------------------------------------- */
	/* ----------------------------------------------- 	Fragment life-cycles	 	----------------------------------------------- */
	/* ----------------------------------------------- 								----------------------------------------------- */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is taken from the activity here, before onCreateView uses it to build the
		// password view.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wallet_common_pay_passwd, container, false);

		View passwordLayout = v.findViewById(R.id.input_passwd_layout);
		setupSetPasswordView(context, passwordLayout);

		return v;
	}

	/* ----------------------------------------------- 								----------------------------------------------- */
	/* ----------------------------------------------- 	Password operations		 	----------------------------------------------- */
	/* ----------------------------------------------- 								----------------------------------------------- */

	@Override
	public final void onPasswordEntered(String password) {
		// Input shorter or longer than six characters is ignored.
		if (password.length() == 6) {
			// A new submit starts only when the login and network check passes and no earlier task
			// is still pending or running, so repeated entry cannot send two requests at once.
			if (checkLoginAndNetwork(context) && (submitTask == null || AsyncTask.Status.FINISHED == submitTask.getStatus())) {
				String encryptPassword = NetworkUtils.md5(password);
				submitTask = new SetPayPasswdTask(this, context, encryptPassword).execute();

				// The analytics event is logged only when a task was actually started.
				StatService.onEvent(context, "pay passwd", "pay passwd set", 1);
			}
		}
	}

	DoneCallback listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The attaching host must implement DoneCallback, otherwise attaching throws a
		// RuntimeException; both onAttach overloads apply the same rule.
		if (context instanceof DoneCallback) {
			listener = (DoneCallback) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof DoneCallback) {
			listener = (DoneCallback) activity;
		} else {
			throw new RuntimeException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach so the fragment holds no reference to a departed host.
		listener = null;
	}

	@Override
	public void onResume() {
		// Focus goes to the password input each time the page resumes.
		getPasswordInput().requestFocus();
		getPasswordInput().setFocusable(true);
		super.onResume();
	}

}
