/*
 * Final page of the company application, with a brief text and one license photo. When the
 * arguments carry a detail, the first start after view creation fills in its brief and loads its
 * license image with CompanyImageLoadTask. Photos picked elsewhere return through onActivityResult
 * to showPhotoPreviews, which shows a thumbnail and stores the Base64 of the path in `photoUrl`.
 * commitCompanyInfo either reports success at once or starts EnterCompanySubmitTask. The host must
 * implement ApplyCompanyListener.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.BitmapUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.util.ArrayList;

public class TApplyEnterCompanyFragment extends BaseFragment {
	final static String tag = TApplyEnterInvestFragment.class.getSimpleName();
	Context activity = null;
	EditText companyBriefInput;
	String briefText;
	ImageView licenseView;
	private TextView commitView;
	/**
	 * showPhotoPreviews sets this to NetworkUtils.pathToBase64 of the last path it shows. A
	 * non-empty value sends commit through the submit task.
	 */
	String photoUrl;
	Bitmap photoBitmap;
	ApplyCompanyListener listener;
	/**
	 * A copy of the last list shown, compared against new selections to skip redrawing the same
	 * photos.
	 */
	ArrayList<String> photoPaths = null;
	int teamId = -1;
	private CompanyApplyItem teamItem;
	View.OnClickListener clickListener = new EnterCompanyClickListener(this);

	/**
	 * Finishes directly when neither brief nor license was given, otherwise starts the submit task.
	 */
	static void commitCompanyInfo(TApplyEnterCompanyFragment fragment) {
		fragment.briefText = fragment.companyBriefInput.getText().toString();
		// For example, an empty brief with no photo shows the success toast and calls
		// onApplySucceeded without any network task. The stat event below is logged on every call,
		// whichever branch runs.
		if (TextUtils.isEmpty(fragment.briefText) && TextUtils.isEmpty(fragment.photoUrl)) {
			ToastHelper.showMessage(fragment.activity, fragment.activity.getResources().getString(R.string.apply_succeed));
			if (fragment.listener != null) {
				fragment.listener.onApplySucceeded();
			}
		} else if (fragment.submitTask == null || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus()) {
			fragment.submitTask = new EnterCompanySubmitTask(fragment).execute();
		}
		StatService.onEvent(fragment.activity, "t team enter apply", "", 1);
	}

	public static TApplyEnterCompanyFragment newInstance(CompanyApplyItem detail) {
		TApplyEnterCompanyFragment fragment = new TApplyEnterCompanyFragment();
		// With a null detail, no arguments are set, so teamItem stays null and onStart fills in
		// nothing.
		if (null != detail) {
			Bundle args = new Bundle();
			args.putSerializable("t_team_enter_detail", detail);
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (null != data) {
			teamItem = (CompanyApplyItem) data.getSerializable("t_team_enter_detail");
		}
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apply_enter_company, container, false);
		companyBriefInput = (EditText) view.findViewById(R.id.et_enter_company_brief);
		licenseView = (ImageView) view.findViewById(R.id.iv_add_company_license);
		commitView = (TextView) view.findViewById(R.id.tv_enter_company_commit);

		licenseView.setOnClickListener(clickListener);
		commitView.setOnClickListener(clickListener);

		setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_apply_enter_3_root_view));
		return view;
	}

	private AsyncTask<String, Void, Boolean> loadTask = null;
	/**
	 * Makes the prefill run once per view. onDestroyView resets it so a recreated view is filled
	 * in again.
	 */
	private boolean teamItemShown = false;

	@Override
	public void onStart() {
		super.onStart();
		if (null != teamItem && !teamItemShown) {
			teamItemShown = true;
			teamId = teamItem.getApplyId();
			if (!TextUtils.isEmpty(teamItem.getCompanyBrief())) {
				companyBriefInput.setText(teamItem.getCompanyBrief());
			}
			if (!TextUtils.isEmpty(teamItem.getLicenseImage())) {
				if (null == loadTask || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
					loadTask = new CompanyImageLoadTask(this, teamItem.getLicenseImage()).execute();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns without calling super. Any code other than OK or cancelled
		// only reaches super.
		if (Activity.RESULT_CANCELED == resultCode) {
			return;
		}
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				// Only request code 133 is handled; its data carries the chosen paths under
				// "select_result".
				case 133:
					if (null != data) {
						ArrayList<String> paths = data.getStringArrayListExtra("select_result");
						showPhotoPreviews(paths);
					}
					break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public final void showPhotoPreviews(final ArrayList<String> photoPaths) {
		// Redraws when either list is null or empty, or when the lists differ. Choosing the same
		// non-empty paths again does nothing.
		if (null == photoPaths || 0 == photoPaths.size() || null == this.photoPaths || 0 == this.photoPaths.size() || !photoPaths.equals(this.photoPaths)) {
			if (null != this.photoPaths) {
				// The stored list is refilled with a copy, so later changes to the caller's list
				// do not affect the next comparison.
				this.photoPaths.clear();
			} else {
				this.photoPaths = new ArrayList<String>();
			}
			if (null != photoPaths) {
				this.photoPaths.addAll(photoPaths);
			}
			// A null list clears the stored paths and stops. An empty list passes through and the
			// loop runs zero times.
			if (null == photoPaths) {
				return;
			}

			// Every path is drawn into the single licenseView, so the last decodable path sets the
			// image, click listener and photoUrl. Index 0 gets only a right margin, and later
			// indexes get a margin on both sides.
			for (int i = 0; i < photoPaths.size(); i++) {
				final int j = i;
				final String path = photoPaths.get(i);
				photoBitmap = BitmapUtils.loadThumbnail(path);
				if (null != photoBitmap && !photoBitmap.isRecycled()) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.common_length_60dp), (int) activity.getResources().getDimension(R.dimen.common_length_60dp));
					if (0 == i) {
						layoutParams.setMargins(0, 0, (int) activity.getResources().getDimension(R.dimen.common_length_5dp), 0);
					} else {
						layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen.common_length_5dp), 0, (int) activity.getResources().getDimension(R.dimen.common_length_5dp), 0);
					}
					licenseView.setLayoutParams(layoutParams);
					licenseView.setScaleType(ImageView.ScaleType.FIT_XY);
					licenseView.setImageBitmap(photoBitmap);

					// The listener receives this path's index and the full list.
					licenseView.setOnClickListener(new PhotoPreviewClickListener(this, j, photoPaths));
					photoUrl = NetworkUtils.pathToBase64(path);
				} else {
					// A failed decode keeps the previous image and photoUrl.
					ToastHelper.showMessage(activity, activity.getString(R.string.toast_photo_data_get_failed));
				}
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ApplyCompanyListener) {
			listener = (ApplyCompanyListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ApplyCompanyListener) {
			listener = (ApplyCompanyListener) activity;
		} else {
			throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
		// Both tasks are cancelled and cleared so neither outlives the attachment.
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
		teamItemShown = false;
	}

	AsyncTask<String, Void, Boolean> submitTask = null;
}
