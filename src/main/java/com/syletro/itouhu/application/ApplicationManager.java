/*
 * Keeps a list of open activities so exitApp can finish each one and then end the process.
 * getInstance lazily creates one shared instance under a static lock. Activities must register
 * with addActivity and remove themselves with removeActivity, or exitApp misses or revisits them.
 */
package com.syletro.itouhu.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class ApplicationManager extends Application {

    private List<Activity> activityList = new LinkedList<Activity>();
    private static ApplicationManager instance = null;
    private static Object objectLock = new Object();

    private ApplicationManager() {
    }

    public static ApplicationManager getInstance() {
        synchronized (objectLock) {
            if (null == instance) {
                instance = new ApplicationManager();
            }
        }

        return instance;
    }

    public final void addActivity(Activity activity) {
        // The contains check keeps an activity from being listed twice when it registers again.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public final void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public final void exitApp() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Ends the whole process right after the finish requests, so anything not yet done by then
        // is not run.
        System.exit(0);
    }
}
