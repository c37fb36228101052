/*
 * A screen that moves between five fragments in one container, picked by number: 1 certification,
 * 2 review in progress, 3 price change, 4 good-at picker, 5 career-title picker. The starting
 * fragment comes from the `liver_cert_status` extra. The pickers open through fragment callbacks,
 * and their choices go to an optional `resultHandler` as messages 2 and 3 before returning to
 * fragment 1. `currentFragment` records which fragment is shown; it is saved across recreation so
 * `showFragment` can find the previous fragment by tag. Back returns from a picker to fragment 1,
 * and from any other fragment finishes with `RESULT_CANCELED`.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.CareerTitleSelectListener;
import com.syletro.itouhu.ui.fragment.GoodAtSelectListener;
import com.syletro.itouhu.ui.fragment.LiverCertFragment;
import com.syletro.itouhu.ui.fragment.LiverCertInProgressFragment;
import com.syletro.itouhu.ui.fragment.LiverModifyPriceFragment;
import com.syletro.itouhu.ui.fragment.LiverSelectCareerTitleFragment;
import com.syletro.itouhu.ui.fragment.LiverSelectGoodAtFragment;
import com.syletro.itouhu.ui.fragment.PhotoPickCallback;

public class BecomeLiverActivity extends BaseActivity implements PhotoPickCallback,
        CareerTitleSelectListener,
        GoodAtSelectListener {
    private static final String TAG = BecomeLiverActivity.class.getSimpleName();

    /**
     * Stays null until `setResultHandler` is called; while it is null, selections still switch
     * back to fragment 1 but nothing is sent.
     */
    private Handler resultHandler = null;
    /**
     * Static, so it is shared by every instance; `onCreate` resets or restores it. -1 means no
     * fragment is shown yet, which makes `showFragment` skip the hide/remove step.
     */
    private static int currentFragment = -1; // 当前显示的 Fragment
    private FragmentManager fragmentManager;
    private Bundle intentExtras = null;
    private Context context;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that, after recreation, `showFragment` can look up the restored fragment by its
        // tag and hide it.
        outState.putInt("current_fragment", currentFragment);
        super.onSaveInstanceState(outState);
    }

    public final void setResultHandler(Handler handler) {
        this.resultHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_liver);

        // Init Action Bar
        initCommonActionBar();

        // 加入 Activity 管理
        ApplicationManager.getInstance().addActivity(this);

        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
        context = this;
        // 初始化 FragmentManager, 用于管理 Fragment
        fragmentManager = getSupportFragmentManager();
        // 恢复之前显示的 Fragment
        if (savedInstanceState != null) {
            // The restored id is read before `showFragment` runs, so the fragment the system
            // re-added is treated as the old one.
            currentFragment = savedInstanceState.getInt("current_fragment");
        } else {
            currentFragment = -1;
        }
        // 获取当前 Intent 的 Extras
        Intent intent = getIntent();
        intentExtras = intent.getExtras();
        if (intentExtras != null) {
            // `Bundle.getInt` returns 0 for a missing key, so extras without this key open
            // fragment 2. Status 2 opens 3, and any other value opens 1.
            int liverCertStatus = intentExtras.getInt("liver_cert_status");
            if (liverCertStatus == 2) {
                showFragment(3);
            } else if (liverCertStatus == 0) {
                showFragment(2);
            } else {
                showFragment(1);
            }
        } else {
            showFragment(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照 (107) 或图库 (106) 的结果交给认证 Fragment 处理
        if (requestCode == 107 || requestCode == 106) {
            // Camera (107) and gallery (106) intents are started by this activity, so their
            // results arrive here and are passed on to the certification fragment found by tag.
            Fragment fragment = fragmentManager.findFragmentByTag("fragment_liver_cert");
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        switch (keyCode) {
            // Back is always consumed here, so it never reaches the default finish without the
            // `setResult` call in `handleBackPress`.
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                isHandled = true;
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(this);
    }

    final void handleBackPress() {
        switch (currentFragment) {
            case 4:
            case 5:
                // 从选择界面返回认证界面
                showFragment(1);
                break;
            default:
                this.setResult(RESULT_CANCELED);
                this.finish();
                break;
        }
    }

    /**
     * 显示指定的 Fragment
     * 1: 认证, 2: 认证审核中, 3: 修改价格, 4: 擅长选择, 5: 职称选择
     * @param newFragmentId 要显示的 Fragment 的编号
     */
    private void showFragment(int newFragmentId) {
        Fragment oldFragment = null;
        String oldTag = null;
        // Finds the fragment now on screen so the transaction can hide or remove it; -1 or an
        // unknown id leaves it null.
        switch (currentFragment) {
            case 1:
                oldTag = "fragment_liver_cert";
                oldFragment = fragmentManager.findFragmentByTag(oldTag);
                break;
            case 2:
                oldTag = "fragment_liver_cert_in_progress";
                oldFragment = fragmentManager.findFragmentByTag(oldTag);
                break;
            case 3:
                oldTag = "fragment_modify_price";
                oldFragment = fragmentManager.findFragmentByTag(oldTag);
                break;
            case 4:
                oldTag = "fragment_software_selector";
                oldFragment = fragmentManager.findFragmentByTag(oldTag);
                break;
            case 5:
                oldTag = "fragment_career_title_selector";
                oldFragment = fragmentManager.findFragmentByTag(oldTag);
                break;
            default:
                break;
        }

        Fragment newFragment = null;
        String newTag = null;
        // An existing fragment is reused by tag, and a new one is created only when none exists.
        // An id outside 1–5 leaves it null, and the whole switch is skipped.
        switch (newFragmentId) {
            case 1:
                newTag = "fragment_liver_cert";
                newFragment = fragmentManager.findFragmentByTag(newTag);
                if (newFragment == null) {
                    newFragment = LiverCertFragment.newInstance(intentExtras);
                }
                break;
            case 2:
                newTag = "fragment_liver_cert_in_progress";
                newFragment = fragmentManager.findFragmentByTag(newTag);
                if (newFragment == null) {
                    newFragment = LiverCertInProgressFragment.newInstance();
                }
                break;
            case 3:
                newTag = "fragment_modify_price";
                newFragment = fragmentManager.findFragmentByTag(newTag);
                if (newFragment == null) {
                    newFragment = LiverModifyPriceFragment.newInstance(intentExtras);
                }
                break;
            case 4:
                newTag = "fragment_software_selector";
                newFragment = fragmentManager.findFragmentByTag(newTag);
                if (newFragment == null) {
                    newFragment = LiverSelectGoodAtFragment.newInstance();
                }
                break;
            case 5:
                newTag = "fragment_career_title_selector";
                newFragment = fragmentManager.findFragmentByTag(newTag);
                if (newFragment == null) {
                    newFragment = LiverSelectCareerTitleFragment.newInstance(6);
                }
                break;
            default:
                break;
        }

        if (newFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // A fragment not yet added is added with the old one hidden. An already-added fragment
            // is shown. Leaving a picker (4 or 5) removes it, so a later visit creates a fresh
            // one; other fragments are only hidden. For example, going from 4 to 1 runs
            // `remove(picker).show(cert)`.
            if (!newFragment.isAdded()) {
                // 添加到 Fragment Manager 进行管理
                if (oldFragment == null) {
                    ft.add(R.id.become_liver_container, newFragment, newTag);
                } else {
                    ft.hide(oldFragment).add(R.id.become_liver_container, newFragment, newTag);
                }
            } else {
                if (oldFragment == null) {
                    ft.show(newFragment);
                } else {
                    if (currentFragment == 4 || currentFragment == 5) {
                        ft.remove(oldFragment).show(newFragment);
                    } else {
                        ft.hide(oldFragment).show(newFragment);
                    }
                }
            }

            // Updated before commit so `handleBackPress` and the next `showFragment` see the new
            // screen.
            currentFragment = newFragmentId; // 显示新的 Fragment 后, 需要更新当前 Fragment 全局变量
            // Ids 1 and 2 hide the right area. Ids 3–5 show the area but hide its icon and hot
            // area, leaving the right button as the visible part.
            switch (newFragmentId) {
                case 1:
                case 2:
                    actionBarTitle.setText(R.string.title_become_liver);
                    rightArea.setVisibility(View.GONE);
                    break;
                case 3:
                    actionBarTitle.setText(R.string.title_modify_subscribe_price);
                    rightArea.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.GONE);
                    rightHotArea.setVisibility(View.GONE);
                    break;
                case 4:
                    actionBarTitle.setText(R.string.title_select_good_at);
                    rightArea.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.GONE);
                    rightHotArea.setVisibility(View.GONE);
                    break;
                case 5:
                    actionBarTitle.setText(R.string.title_select_career_title);
                    rightArea.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.GONE);
                    rightHotArea.setVisibility(View.GONE);
                default:
                    break;
            }

            // A new listener is set on every switch.
            BecomeLiverClickListener listener = new BecomeLiverClickListener(this);
            leftHotArea.setVisibility(View.VISIBLE);
            leftHotArea.setOnClickListener(listener);
            // Allows a switch that happens after `onSaveInstanceState`, such as one from a late
            // callback, without an exception; such a change may not survive a restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onCameraPhotoRequested(Uri imageUri) {
        // 适用于手机相机拍照获取数码照片
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 因为此 Intent 被授予了 Uri 的读写操作权限
        // 所以在被调用方将能够使用现有的已经授予的权限访问 Uri 目标, 直到将新结果发回为止
        // 此时无需调用方提供进一步的授权
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The receiver gets write access so it can store the photo at `imageUri`.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 系统相机把拍摄的图片存储在指定的图片路径下
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 启动系统相机的 Activity 并等待返回结果, 然后处理返回的结果
        startActivityForResult(intent, 107);
    }

    @Override
    public final void onGalleryPickRequested() {
        // 从本地图库中获取图片的 Intent 动作
        Intent intent = new Intent();
        // Below KITKAT `ACTION_GET_CONTENT` is used, since `ACTION_OPEN_DOCUMENT` exists only from
        // KITKAT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.setType("image/*");
        startActivityForResult(intent, 106);
    }

    @Override
    public final void onGoodAtSelected(String goodAt) {
        if (resultHandler != null) {
            // Message code 2 carries the good-at text, and code 3 below carries the career title,
            // each in `msg.obj`.
            Message msg = resultHandler.obtainMessage(2);
            msg.obj = goodAt;
            msg.sendToTarget();
        }
        showFragment(1);
    }

    @Override
    public final void onCareerTitleSelected(String title) {
        if (resultHandler != null) {
            Message msg = resultHandler.obtainMessage(3);
            msg.obj = title;
            msg.sendToTarget();
        }
        showFragment(1);
    }

    @Override
    public final void onSoftwareClicked() {
        // Opens fragment 4, the good-at picker, tagged `fragment_software_selector`.
        showFragment(4);
    }

    @Override
    public final void onCareerTitleClicked() {
        showFragment(5);
    }
}
