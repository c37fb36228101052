/*
 * Shows the lessor notices page in a WebView, with a base-class loading view displayed while it
 * loads. A confirm button wired to ShouldKnowAgreeClickListener starts disabled. The countdown
 * state lives in countdownSeconds and in a handler that holds this fragment, and onDetach removes
 * that handler's pending messages with what 0. The host activity must implement
 * ShouldKnowCallback.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.syletro.itouhu.R;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class LessorShouldKnowFragment extends BaseFragment {
    static final String TAG = LessorShouldKnowFragment.class.getSimpleName();

    Context context;
    ShouldKnowCallback listener;

    private WebView webView;
    /**
     * Starts at 30 and is shared with CountdownHandler, which is constructed with this fragment.
     */
    int countdownSeconds = 30;
    Button confirmBtn;
    Handler handler = new CountdownHandler(this);

    public LessorShouldKnowFragment() {
    }

    public static  LessorShouldKnowFragment newInstance() {
        return new LessorShouldKnowFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_lessor_should_know, container, false);

        // 加载确认知晓界面页面
        confirmBtn = (Button) view.findViewById(R.id.lessor_should_know_btn);
        confirmBtn.setOnClickListener(new ShouldKnowAgreeClickListener(this));
        // The button stays disabled from creation, so agreeing is impossible until something
        // enables it later.
        confirmBtn.setEnabled(false);

        webView = (WebView) view.findViewById(R.id.lessor_should_know_webview);
        webView.setWebViewClient(new ShouldKnowWebViewClient(this));
        // Elapsed realtime is appended as a query value so that each load requests a distinct
        // address, which stops cached copies of the page from being reused.
        webView.loadUrl("http://www.lessor-docs.example/app_web/lessor_should_know.html?=" + SystemClock.elapsedRealtime());
        // 显示加载页面
        showLoading(view, context.getString(R.string.loading_lessor_should_know));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShouldKnowCallback) {
            this.listener = (ShouldKnowCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ShouldKnowCallback) {
            this.listener = (ShouldKnowCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除Handler
        handler.removeMessages(0);
        this.listener = null;
    }
}
