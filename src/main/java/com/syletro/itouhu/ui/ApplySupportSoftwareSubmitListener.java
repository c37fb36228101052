/*
 * Dialog confirm handler that holds the applicant's entered details and starts a background
 * submission with them. The task is stored on the activity, so a second click while a submission
 * is pending or running starts nothing.
 */
package com.syletro.itouhu.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.syletro.itouhu.util.AppPrefs;

/**
 * 提交.
 */
final class ApplySupportSoftwareSubmitListener implements DialogInterface.OnClickListener {

    final ApplySupportSoftwareActivity activity;

    final String applicantName;
    final String phone;
    final String idCard;
    final String company;
    final String email;

    ApplySupportSoftwareSubmitListener(final ApplySupportSoftwareActivity activity, final String applicantName, final String phone, final String idCard, final String company, final String email) {
        this.activity = activity;

        this.applicantName = applicantName;
        this.phone = phone;
        this.idCard = idCard;
        this.company = company;
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new task starts only when none exists, or the last one has FINISHED, and checkLogin
        // passes. A PENDING or RUNNING task blocks a duplicate submit.
        if ((activity.submitTask == null || AsyncTask.Status.FINISHED == activity.submitTask.getStatus())
                && activity.checkLogin(activity.context)) {
            // The user id from AppPrefs is passed as the task's appType argument. execute returns
            // the task itself, which is kept in submitTask for the check above.
            activity.submitTask = new ApplySupportSoftwareSubmitTask(activity, AppPrefs.getUserId(activity.context), applicantName, phone, idCard, company, email).execute();
        }
    }
}
