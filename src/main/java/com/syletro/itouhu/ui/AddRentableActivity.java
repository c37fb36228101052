/*
 * Hosts a single LessorAddRSFragment in one container under the tag
 * "fragment_add_rentable_software", and acts as that fragment's AddInfoCallback. onReset opens
 * SoftwareDirectoryActivity with request code 109, and onActivityResult passes that result back to
 * the fragment. onSuccess ends the page with RESULT_OK, and the Back key ends it with
 * RESULT_CANCELED. currentFragment is saved in the instance state, so a recreated activity knows
 * the fragment was already shown.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.AddInfoCallback;
import com.syletro.itouhu.ui.fragment.LessorAddRSFragment;

public class AddRentableActivity extends BaseActivity implements AddInfoCallback {
    private static final String TAG = AddRentableActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances: -1 means nothing has been shown yet, and 1 means
     * the software fragment has been shown.
     */
    private static int currentFragment = -1;
    private Context context;

    private FragmentManager fragmentManager;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("current_fragment", currentFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rentable);
        initCommonActionBar();


        context = this;

        ApplicationManager.getInstance().addActivity(this);

        actionBarTitle.setText(R.string.title_lessor_init_software);
        rightArea.setVisibility(View.GONE);

        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new AddRentableCancelListener(this));

        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            // A fresh launch resets the value to -1, which drops any stale 1 left in the static
            // field by an earlier instance.
            currentFragment = savedInstanceState.getInt("current_fragment");
        } else {
            currentFragment = -1;
        }

        Fragment fragment = null;
        switch (currentFragment) {
            case 1:
                fragment = fragmentManager.findFragmentByTag("fragment_add_rentable_software");
                break;
            default:
                break;
        }

        // After recreation, the FragmentManager has already restored the tagged fragment, so this
        // finds it and no duplicate is added. On a fresh launch the lookup is null, and a new
        // instance is added.
        Fragment temp = fragmentManager.findFragmentByTag("fragment_add_rentable_software");
        if (temp == null) {
            temp = LessorAddRSFragment.newInstance();
        }

        if (temp != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Fresh launch: fragment is null and temp is unattached, so it is added. Recreation
            // with a saved 1: both lookups return the restored instance, which is already added,
            // so it is only shown.
            if (!temp.isAdded()) {
                // add fragment
                if (fragment == null) {
                    ft.add(R.id.container_add_rentable_software, temp, "fragment_add_rentable_software");
                } else {
                    ft.remove(fragment)
                            .add(R.id.container_add_rentable_software, temp, "fragment_add_rentable_software");
                }
            } else {
                if (fragment == null || fragment == temp) {
                    ft.show(temp);
                } else {
                    ft.remove(fragment).show(temp);
                }
            }
            currentFragment = 1;
            // Unlike commit(), this does not throw if state has already been saved, but the
            // transaction may then be lost.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ApplicationManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back reports RESULT_CANCELED; only onSuccess reports RESULT_OK.
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request started by onReset is forwarded to the fragment; all other results are
        // dropped here.
        if (requestCode == 109) {
            // switch
            Fragment temp = fragmentManager.findFragmentByTag("fragment_add_rentable_software");
            temp.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 接口回调，处理软件名称筛选
     */
    @Override
    public final void onReset() {
        Intent intent = new Intent(context, SoftwareDirectoryActivity.class);
        // The picked result comes back through onActivityResult with code 109.
        startActivityForResult(intent, 109);
    }

    @Override
    public final void onSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
