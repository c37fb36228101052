/*
 * Shows a full-screen coupon dialog whose host must implement CouponGetCallback. Its two image
 * buttons hand this fragment to CouponGetClickListener and CouponGetDismissListener. When an
 * activity result returns to the fragment, an OK result starts a CouponGetTask and a cancel closes
 * the dialog. The task is kept in couponTask so that only one runs at a time, and it is cancelled
 * when the view is torn down.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.syletro.itouhu.R;

/**
 * Dialog fragment for getting a coupon
 */
public class DialogCouponGetFragment extends DialogFragment {
    static final String TAG = DialogCouponGetFragment.class.getSimpleName();

    /** fragment communication callback interface */
    CouponGetCallback listener;
    /** context from which coupon get dialog is invoked */
    Context hostActivity;

    /** (component) coupon get task started when an OK result comes back */
    AsyncTask<Object, Integer, Boolean> couponTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hide the dialog title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_dialog_coupon_get, container, false);

        ImageView couponGetView = (ImageView)view.findViewById(R.id.iv_coupon_get);
        ImageView couponCloseView = (ImageView)view.findViewById(R.id.iv_coupon_close);

        couponGetView.setOnClickListener(new CouponGetClickListener(this));
        couponCloseView.setOnClickListener(new CouponGetDismissListener(this));

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result while a task is still running is ignored. Result codes other than OK or
        // CANCELED do nothing beyond the super call.
        if (resultCode == Activity.RESULT_OK) {
            if (couponTask == null || AsyncTask.Status.FINISHED == couponTask.getStatus()) {
                couponTask = new CouponGetTask(this).execute();
            }
        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            dismiss();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        // Each time the fragment starts, the dialog window is set to the display's full pixel
        // width and height, read through the host activity, and centred.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        window.setLayout(w, h);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both onAttach overloads run the same check, so a host that does not implement
        // CouponGetCallback fails with a RuntimeException whichever overload is called.
        if (activity instanceof CouponGetCallback) {
            listener = (CouponGetCallback)activity;
        }
        else {
            throw new RuntimeException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof CouponGetCallback) {
            listener = (CouponGetCallback)context;
        }
        else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing listener on detach drops the reference to the host activity.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // cancel(true) may interrupt the running task, and nulling the field lets the next OK
        // result start a fresh one.
        if (couponTask != null) {
            couponTask.cancel(true);
            couponTask = null;
        }
    }
}
