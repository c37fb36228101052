/*
 * Help screen: it inflates a layout holding a WebView and gives the WebView a HelpWebViewClient
 * built with this fragment. It then loads a fixed help page address and shows the base class's
 * loading indicator with the loading_help_information text.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syletro.itouhu.R;

/**
 * 帮助信息 Fragment.
 * 各类使用帮助.
 */
public class HelpFragment extends BaseFragment {
    private static final String TAG = HelpFragment.class.getSimpleName();

    private Context activity;
    private WebView webView;

    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured here because onCreateView needs a Context for the loading text.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        webView = (WebView) view.findViewById(R.id.activity_webview);
        webView.setWebViewClient(new HelpWebViewClient(this));
        // The page is requested each time the view is created; nothing here restores earlier
        // WebView state.
        webView.loadUrl("http://www.app.example/app_web/user_help.html");
        showLoading(view, activity.getString(R.string.loading_help_information));
        return view;
    }
}
