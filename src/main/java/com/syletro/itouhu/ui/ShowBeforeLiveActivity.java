/*
 * Shows a page titled with the help string, whose back area closes it. The activity registers with
 * ApplicationManager when created and deregisters when destroyed. It slides in from the right on
 * entry and slides back out on exit.
 */
package com.syletro.itouhu.ui;

import android.os.Bundle;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;

/**
 * 直播前界面
 */
public class ShowBeforeLiveActivity extends BaseActivity {

    private static final String className = ShowBeforeLiveActivity.class.getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_info_page);

        initCommonActionBar();
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        ApplicationManager.getInstance().addActivity(this);
        actionBarTitle.setText(R.string.title_help);
        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);
        leftHotArea.setOnClickListener(new ShowBeforeLiveCloseListener(this));
    }

    /**
     * The exit animation is set here rather than at each call site, so every path that finishes
     * the activity plays it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ApplicationManager.getInstance().removeActivity(this);
    }
}
