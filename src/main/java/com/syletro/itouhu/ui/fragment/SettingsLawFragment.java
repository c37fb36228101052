/*
 * Shows the user agreement page in a WebView, with SettingsLawWebViewClient set as its client
 * before loading.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syletro.itouhu.R;

/**
 * 声明fragment
 */
public class SettingsLawFragment extends BaseFragment  {
    // 日志
    static final String TAG = SettingsLawFragment.class.getSimpleName();

    private WebView webView;
    private Context context;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings_law,
                container, false);

        webView = (WebView)view.findViewById(R.id.setting_law_webview);
        webView.setWebViewClient(new SettingsLawWebViewClient(this));
        // 附加时间参数，规避缓存
        final String originUrl = "http://www.vendor.example/itouhu/app_web/user_agreement.html?=";
        // elapsedRealtime gives a new millisecond count on each call, so every load asks for a
        // different address and a cached copy is not reused.
        webView.loadUrl(originUrl + SystemClock.elapsedRealtime());

        return view;
    }
}
