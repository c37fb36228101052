/*
 * Shows the static under-review layout of the liver certification flow; it holds no state or
 * logic.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syletro.itouhu.R;

/**
 * 牛人认证审核中界面：资料已提交，等待审核结果
 */
public class LiverCertInProgressFragment extends BaseFragment {

    public static LiverCertInProgressFragment newInstance() {
        return new LiverCertInProgressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_liver_cert_in_progress, container, false);
    }
}
