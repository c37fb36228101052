/*
 * Shows the wallet pay settings. A "set password" row appears when no pay password is stored, or
 * an after-setting layout appears once one is set, based on a value read from AppPrefs when the
 * view is built. All three password rows share one click listener, and the host activity must
 * implement PaySettingItemCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;

public class WalletPaySettingFragment extends BaseFragment {
    private static final String TAG = WalletPaySettingFragment.class
            .getSimpleName();
    /**
     * Static and refreshed from AppPrefs in each onCreateView; it stays -1 until a view is first
     * built.
     */
    private static int userId = -1;
    Context context;
    /**
     * Read only in onCreateView, so a password set while this view exists shows up only once the
     * view is rebuilt.
     */
    private boolean isPayPasswdSet = false;
    private RelativeLayout setPasswdLayout;
    private RelativeLayout modifyPasswdLayout;
    private RelativeLayout findPasswdLayout;
    private LinearLayout afterSettingLayout;
    PaySettingItemCallback listener;
    private View.OnClickListener clickListener = new PaySettingClickListener(this);

    public static WalletPaySettingFragment newInstance() {
        return new WalletPaySettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_pay_setting,
                container, false);
        this.setPasswdLayout = (RelativeLayout) view
                .findViewById(R.id.wallet_pay_set_password_layout);
        this.modifyPasswdLayout = (RelativeLayout) view
                .findViewById(R.id.wallet_pay_modify_password_layout);
        this.findPasswdLayout = (RelativeLayout) view
                .findViewById(R.id.wallet_pay_find_password_layout);
        this.afterSettingLayout = (LinearLayout) view
                .findViewById(R.id.wallet_pay_after_setting_layout);
        userId = AppPrefs.getUserId(this.context);
        this.isPayPasswdSet = AppPrefs.isPayPasswdSet(this.context);
        // Exactly one of the two layouts is visible: the set row when no password exists, and the
        // after-setting group otherwise.
        if (this.isPayPasswdSet) {
            this.setPasswdLayout.setVisibility(View.GONE);
            this.afterSettingLayout.setVisibility(View.VISIBLE);
        } else {
            this.setPasswdLayout.setVisibility(View.VISIBLE);
            this.afterSettingLayout.setVisibility(View.GONE);
        }
        // All three rows are wired whichever layout is currently visible.
        this.setPasswdLayout.setClickable(true);
        this.modifyPasswdLayout.setClickable(true);
        this.findPasswdLayout.setClickable(true);
        this.setPasswdLayout.setOnClickListener(this.clickListener);
        this.modifyPasswdLayout.setOnClickListener(this.clickListener);
        this.findPasswdLayout.setOnClickListener(this.clickListener);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PaySettingItemCallback) {
            this.listener = (PaySettingItemCallback) activity;
        } else {
            // Attaching to a host that does not implement PaySettingItemCallback throws at once;
            // the Context overload below does the same.
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PaySettingItemCallback) {
            this.listener = (PaySettingItemCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches a detached host.
        this.listener = null;
    }
}
