/*
 * Lets the user change their password. submitModifyPassword reads the three fields, checks them in
 * a fixed order and starts a ModifyPasswordTask with the stored phone number and the values
 * NetworkUtils.md5 returns for the old and new passwords. A PasswordStrengthWatcher is attached to
 * the new-password field, and the strength container starts hidden. The host must implement
 * OnPasswordModifiedListener, and onDestroy cancels any pending request.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.util.AppPrefs;

public class SettingsModifyPasswordFragment extends BaseFragment  {
    // 日志
    static final String TAG = SettingsModifyPasswordFragment.class.getSimpleName();

    // 提交按钮
    private Button submitButton;

    // 旧密码
    TextView oldPasswordEdit;
    // 新密码
    TextView newPasswordEdit;
    // 确认新密码
    TextView confirmPasswordEdit;
    // 新密码强度
    RelativeLayout strengthContainer;
    // 强度标题
    TextView strengthLevelTitle;
    // 强度内容提示文本
    TextView strengthTips;
    // 强度指示条
    View strengthBar1;
    View strengthBar2;
    View strengthBar3;
    View divider;

    /**
     * Host callback; set in onAttach and cleared in onDetach.
     */
    OnPasswordModifiedListener listener;
    Context context;
    /**
     * The pending request; a new one starts only when this is null or FINISHED, and onDestroy
     * cancels it.
     */
    AsyncTask<Void, Void, Boolean> submitTask;

    /**
     * 校验输入并提交修改密码请求
     */
    static void submitModifyPassword(SettingsModifyPasswordFragment fragment) {
        String oldPassword = fragment.oldPasswordEdit.getText().toString();
        String newPassword = fragment.newPasswordEdit.getText().toString();
        String confirmPassword = fragment.confirmPasswordEdit.getText().toString();
        // Only the first failed check is reported, in this order: old password empty, new password
        // empty, confirmation empty, mismatch, then length.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_old_passwd_null));
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_new_passwd_null));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_confirm_passwd_null));
        } else if (!newPassword.equals(confirmPassword)) {
            ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_passwd_mismatch));
        } else if (newPassword.length() >= 6 && newPassword.length() <= 18) {
            // The idle check is evaluated first, so checkLoginAndNetwork is not called while a
            // request is still running.
            if ((fragment.submitTask == null || AsyncTask.Status.FINISHED == fragment.submitTask.getStatus())
                    && fragment.checkLoginAndNetwork(fragment.context)) {
                // Both passwords go through NetworkUtils.md5 before the task gets them. The
                // account comes from the stored user preferences.
                fragment.submitTask = new ModifyPasswordTask(fragment, AppPrefs.getUserPhone(fragment.context),
                        NetworkUtils.md5(oldPassword), NetworkUtils.md5(newPassword))
                        .execute();
            }
        } else {
            // Reached only when the new password and its confirmation match but the length is
            // outside 6 to 18.
            ToastHelper.showMessage(fragment.context, fragment.getString(R.string.toast_password_format_incorrect));
        }
    }

    public static SettingsModifyPasswordFragment newInstance() {
        return  new SettingsModifyPasswordFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        context = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings_modify_passwd,
                container, false);

        // 主体
        submitButton = (Button)view.findViewById(R.id.btn_modify_password);

        // 旧密码
        oldPasswordEdit = (TextView)view.findViewById(R.id.et_old_password);
        // 新密码
        newPasswordEdit = (TextView)view.findViewById(R.id.et_new_password);
        newPasswordEdit.addTextChangedListener(new PasswordStrengthWatcher(this));
        // 确认新密码
        confirmPasswordEdit = (TextView)view.findViewById(R.id.et_confirm_pwd);
        // 新密码强度
        strengthContainer = (RelativeLayout)view.findViewById(R.id.pwd_strength);
        // Hidden until something shows it again; the watcher attached above is the only code here
        // tied to this field.
        strengthContainer.setVisibility(View.GONE);
        // 强度标题
        strengthLevelTitle = (TextView)view.findViewById(R.id.title_strength_level);
        // 强度提示信息
        strengthTips = (TextView)view.findViewById(R.id.strength_tips);
        // 分割线
        divider = view.findViewById(R.id.div_pass);
        // 强度：第一级
        strengthBar1 = view.findViewById(R.id.strength_bar1);
        // 强度：第二级
        strengthBar2 = view.findViewById(R.id.strength_bar2);
        // 强度：第三级
        strengthBar3 = view.findViewById(R.id.strength_bar3);

        // 提交修改
        submitButton.setOnClickListener(new PasswordSubmitClickListener(this));

        setupHideKeyboardOnTouch(view.findViewById(R.id.fragment_setting_modify_passwd_root_view));

        return view;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Both onAttach overloads require the host to implement OnPasswordModifiedListener and
        // throw a RuntimeException otherwise.
        if (context instanceof OnPasswordModifiedListener) {
            listener = (OnPasswordModifiedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnPasswordModifiedListener) {
            listener = (OnPasswordModifiedListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * 销毁时取消未完成的请求
     */
    @Override
    public void onDestroy() {
        if (submitTask != null) {
            // cancel(true) also interrupts the task's background thread if it is already running;
            // the reference is then dropped.
            submitTask.cancel(true);
            submitTask = null;
        }

        super.onDestroy();
    }
}
