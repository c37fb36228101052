/*
 * Shows a help page: onCreateView inflates a WebView layout, attaches LiverBagWebViewClient and
 * loads a fixed page. It also shows the base class's loading view with a help-loading message,
 * using the context saved in onCreate.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syletro.itouhu.R;

public class MainLiverBagFragment extends BaseFragment {
  private static final String TAG = MainLiverBagFragment.class.getSimpleName();

  private Context context = null;

  private WebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getActivity();

  }

  @Override
  public View onCreateView(LayoutInflater inflater,
             ViewGroup container, Bundle savedInstanceState) {
    View mainView = inflater.inflate(R.layout.fragment_help, container, false);
    webView = (WebView) mainView.findViewById(R.id.activity_webview);
    // The client is set before loadUrl so that it already handles the first page load.
    webView.setWebViewClient(new LiverBagWebViewClient(this));
    webView.loadUrl("http://www.help-site.example/app_web/user_help.html");
    showLoading(mainView, context.getString(R.string.loading_help_information));
    return mainView;
  }
}
