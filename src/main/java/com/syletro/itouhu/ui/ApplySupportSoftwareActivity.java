/*
 * Form for applying for a software to be supported. The user enters a name, an fprice, and day,
 * week and month uprice values, all expected as whole numbers of cents. submitApply checks the
 * five fields in order and shows a toast for the first empty one. When all are filled, it builds a
 * confirmation message with the prices shown in yuan and opens a two-button dialog. Its submit
 * listener receives the raw strings as entered. finish applies the exit animation, and each
 * instance registers with ApplicationManager for its lifetime.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.ToastHelper;

public class ApplySupportSoftwareActivity extends BaseActivity {
    Context context;

    EditText softwareNameEdit;

    EditText fpriceEdit;
    EditText upriceDayEdit;
    EditText upriceWeekEdit;
    EditText upriceMonthEdit;

    private Button submitButton;

    AsyncTask<String, Void, Boolean> submitTask;

    /**
     * 检查输入，弹出确认对话框
     */
    void submitApply() {
        String name = softwareNameEdit.getText().toString();
        String fprice = fpriceEdit.getText().toString();
        String upriceDay = upriceDayEdit.getText().toString();
        String upriceWeek = upriceWeekEdit.getText().toString();
        String upriceMonth = upriceMonthEdit.getText().toString();
        // Only the first empty field is reported. If both name and fprice are empty, only the name
        // toast appears, and the user has to submit again to see the next one.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_software_name_null));
        } else if (TextUtils.isEmpty(fprice)) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_fprice_null));
        } else if (TextUtils.isEmpty(upriceDay)) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_uprice_day_null));
        } else if (TextUtils.isEmpty(upriceWeek)) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_uprice_week_null));
        } else if (TextUtils.isEmpty(upriceMonth)) {
            ToastHelper.showMessage(context, getString(R.string.toast_error_uprice_month_null));
        } else {
            // 输入以分为单位，显示为元
            String fpriceText = String.format("%.2f", Integer.valueOf(fprice) / 100.0);
            // For example, "1999" becomes 19.99 and is shown as "19.99", while "5" is shown as
            // "0.05".
            String upriceDayText = String.format("%.2f", Integer.valueOf(upriceDay) / 100.0);
            String upriceWeekText = String.format("%.2f", Integer.valueOf(upriceWeek) / 100.0);
            String upriceMonthText = String.format("%.2f", Integer.valueOf(upriceMonth) / 100.0);
            // Each line fills one string resource with a single argument, and the lines are joined
            // with newlines under the title resource.
            String message = getString(R.string.text_apply_support_title) + "\n"
                    + getString(R.string.text_apply_support_software_name, name) + "\n"
                    + getString(R.string.text_apply_support_software_fprice, fpriceText) + "\n"
                    + getString(R.string.text_apply_support_software_uprice_day, upriceDayText) + "\n"
                    + getString(R.string.text_apply_support_software_uprice_week, upriceWeekText) + "\n"
                    + getString(R.string.text_apply_support_software_uprice_month, upriceMonthText);
            // The submit listener receives the original cent strings, not the formatted yuan text,
            // so whatever the submission does uses the amounts as typed.
            DialogUtils.showTwoButtonDialog(context, getString(R.string.btn_text_back_to_modify),
                    getString(R.string.btn_text_submit_apply),
                    getString(R.string.dialog_title_apply_support_software), message,
                    new ApplySupportSoftwareDismissListener(this),
                    new ApplySupportSoftwareSubmitListener(this, name, fprice, upriceDay, upriceWeek, upriceMonth));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_support_software);

        initCommonActionBar();
        ApplicationManager.getInstance().addActivity(this);

        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        actionBarTitle.setText(R.string.title_apply_support);

        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.GONE);

        leftHotArea.setOnClickListener(new ApplySupportSoftwareCloseListener(this));

        // assign context
        context = this;

        softwareNameEdit = (EditText) findViewById(R.id.software_name_et);
        fpriceEdit = (EditText) findViewById(R.id.software_fprice_et);
        upriceDayEdit = (EditText) findViewById(R.id.software_uprice_day_et);
        upriceWeekEdit = (EditText) findViewById(R.id.software_uprice_week_et);
        upriceMonthEdit = (EditText) findViewById(R.id.software_uprice_month_et);
        submitButton = (Button) findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(new ApplySupportClickListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ApplicationManager.getInstance().removeActivity(this);

    }

}
