/*
 * Switches a single container between a bank card list (index 0, tag "fragment_bankcard_list") and
 * an add-card form (index 1, tag "fragment_bankcard_add"). bankcardMode comes from the Intent,
 * defaulting to 1. It selects the list title and is passed to BankcardListFragment. The fragments
 * drive navigation through the callback methods: onAddBankcardClick opens the form and
 * onReturnToList goes back to the list. onResultWithBundle and onCertificationRequested both
 * return RESULT_OK and finish. currentFragment tracks the visible index and is saved across
 * recreation; Back on the form returns to the list.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.BankcardAddFragment;
import com.syletro.itouhu.ui.fragment.BankcardListFragment;
import com.syletro.itouhu.ui.fragment.FragmentCallback;
import com.syletro.itouhu.ui.fragment.LiveRoomLoadingListener;

public class BankcardManagerActivity extends BaseActivity
        implements LiveRoomLoadingListener, FragmentCallback {
    private static final String TAG = BankcardManagerActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances: -1 means none shown, 0 the list, and 1 the add
     * form.
     */
    static int currentFragment = -1;
    private FragmentManager fragmentManager;
    /**
     * 1 gives the "manager" list title; any other value gives the "selector" title, and the value
     * is also handed to the list fragment.
     */
    private int bankcardMode = 1;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("current_fragment", currentFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_manager);
        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);

        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            currentFragment = savedInstanceState.getInt("current_fragment");
        } else {
            currentFragment = -1;
        }

        Intent intent = getIntent();
        if (intent != null) {
            bankcardMode = intent.getIntExtra("bankcard_mode", 1);
        }

        rightArea.setVisibility(View.GONE);
        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new BankcardManagerClickListener(this));
        // Every start shows the list first, whatever index was restored from the saved state.
        showFragment(0);
    }

    private void updateTitle(int index) {
        switch (index) {
            case 0:
                // For example, launching with bankcard_mode 2 gives the selector title.
                if (bankcardMode == 1) {
                    actionBarTitle.setText(R.string.title_bankcard_manager);
                } else {
                    actionBarTitle.setText(R.string.title_bankcard_selector);
                }
                rightArea.setVisibility(View.GONE);
                break;
            case 1:
                actionBarTitle.setText(R.string.title_add_bankcard);
                rightArea.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back on the form returns to the list instead of leaving, and Back on the list
                // finishes. With -1, nothing happens, but the key is still consumed.
                switch (currentFragment) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        showFragment(0);
                        break;
                    default:
                        break;
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 根据Fragment Index展示相应的Fragment
     */
    public final void showFragment(int fragmentIndex) {
        Fragment fragment = null;
        // Finds the currently shown fragment by the tag of currentFragment so it can be removed
        // when another one is shown.
        switch (currentFragment) {
            case 0:
                fragment = fragmentManager.findFragmentByTag("fragment_bankcard_list");
                break;
            case 1:
                fragment = fragmentManager.findFragmentByTag("fragment_bankcard_add");
                break;
            default:
                break;
        }

        Fragment temp = null;
        String fragmentName = null;
        switch (fragmentIndex) {
            case 0:
                temp = fragmentManager.findFragmentByTag("fragment_bankcard_list");
                if (temp == null) {
                    temp = BankcardListFragment.newInstance(bankcardMode);
                }
                updateTitle(0);
                fragmentName = "fragment_bankcard_list";
                break;
            case 1:
                temp = fragmentManager.findFragmentByTag("fragment_bankcard_add");
                if (temp == null) {
                    temp = BankcardAddFragment.newInstance();
                }
                updateTitle(1);
                fragmentName = "fragment_bankcard_add";
                break;
            // An unknown index builds no transaction and leaves both currentFragment and the title
            // unchanged.
            default:
                temp = null;
                break;
        }

        if (temp != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Going from the list to the form for the first time: fragment is the list and temp is
            // a new, unattached form, so the list is removed and the form is added. The previous
            // page is removed rather than hidden.
            if (!temp.isAdded()) {
                // add fragment
                if (fragment == null) {
                    ft.add(R.id.container_bankcard_manager, temp, fragmentName);
                } else {
                    ft.remove(fragment)
                            .add(R.id.container_bankcard_manager, temp, fragmentName);
                }
            } else {
                // Covers calls for the page already showing, for example showFragment(0) while on
                // the list, where fragment == temp and it is only shown.
                if (fragment == null || fragment == temp) {
                    ft.show(temp);
                } else {
                    ft.remove(fragment).show(temp);
                }
            }
            currentFragment = fragmentIndex;
            // A plain commit throws IllegalStateException if it runs after onSaveInstanceState.
            ft.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 过渡动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ApplicationManager.getInstance().removeActivity(this);
    }

    /**
     * 接口回调，处理跳转
     */
    @Override
    public final void onAddBankcardClick() {
        showFragment(1);
    }

    @Override
    public final void onResultWithBundle(Bundle bundle) {
        Intent data = new Intent();
        // The fragment's bundle becomes the extras of the result Intent, and the caller receives
        // them with RESULT_OK.
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public final void onCertificationRequested() {
        // Returns RESULT_OK with no data Intent, unlike onResultWithBundle, which attaches extras.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public final void onReturnToList() {
        // Returns to the list, for example after a card is added.
        showFragment(0);
    }
}
