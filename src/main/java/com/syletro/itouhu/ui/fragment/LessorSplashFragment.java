/*
 * Lessor entry screen with a grab-order button and a learning banner that appears while a
 * preference counter is above zero. onCreateView registers the base class's order broadcast
 * receiver and onDetach unregisters it. onStart refreshes the ongoing order before the base
 * onStart runs. The host activity must implement GrabCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;

/**
 * A simple {@link Fragment} subclass.
 */
public class LessorSplashFragment extends BaseOngoingOrderFragment {
    static final String TAG = LessorSplashFragment.class.getSimpleName();

    Context context;
    private Button grabOrderBtn;
    LinearLayout learningLayout;
    private TextView learningNotShowAgain;
    GrabCallback listener;

    AsyncTask<String, Void, Boolean> grabTask;

    public LessorSplashFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the code to the identify-error dialog helper, with a click listener that keeps a
     * reference to this fragment.
     */
    static void showOrderDialog(LessorSplashFragment fragment, int code) {
        DialogUtils.showIdentifyErrorDialog(fragment.context, code, new LessorSplashDialogClickListener(fragment));
    }

    public static LessorSplashFragment newInstance() {
        return new LessorSplashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lessor_splash, container, false);
        grabOrderBtn = (Button) view.findViewById(R.id.lessor_grab_order_btn);
        // grabClickListener is declared at the bottom, but field initializers run during
        // construction, so it is already set at this point.
        grabOrderBtn.setOnClickListener(grabClickListener);
        learningLayout = (LinearLayout) view.findViewById(R.id.learning_layout);
        learningNotShowAgain = (TextView) view.findViewById(R.id.learning_not_show_again);
        // A counter above zero shows the banner and makes its "not show again" text clickable;
        // zero or less hides it.
        if (AppPrefs.getShowLessorLearning(context) > 0) {
            learningLayout.setVisibility(View.VISIBLE);
            learningNotShowAgain.setOnClickListener(new LessorSplashHideClickListener(this));
        } else {
            learningLayout.setVisibility(View.GONE);
        }
        // 注册相关广播接收器
        registerOrderReceiver();
        // 显示/隐藏提示信息
        initTips(view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GrabCallback) {
            this.listener = (GrabCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GrabCallback) {
            this.listener = (GrabCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        // 先刷新一次状态
        refreshOngoingOrder();
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        // 注销广播接收器
        unregisterOrderReceiver();
    }

    /**
     * Built with this fragment when the instance is constructed, and attached to the grab button
     * in onCreateView.
     */
    private View.OnClickListener grabClickListener = new LessorSplashGrabClickListener(this);
}
