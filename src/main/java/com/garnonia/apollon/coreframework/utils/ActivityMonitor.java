package com.garnonia.apollon.coreframework.utils;

import android.app.Activity;
import android.content.Context;

import com.garnonia.apollon.coreframework.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动页面栈：BaseActivity 在 onCreate 入栈、onDestroy 出栈，onResume 时记为当前页面。
 * 应用启动时由 Application 调用 setAppContext 设置全局上下文。
 */
public class ActivityMonitor {

    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    private final List<Activity> activities = new ArrayList<Activity>();

    private Context appContext;

    private BaseActivity currentActivity;

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * 当前页面，没有时取栈顶页面，再没有时取应用上下文。
     */
    public Context getContext() {
        if (currentActivity != null) {
            return currentActivity;
        }
        Activity top = getTopActivity();
        return top != null ? top : appContext;
    }

    /**
     * 当前页面；尚无页面进入 onResume 时取栈顶的页面（如正在 onCreate 的第一个页面）。
     */
    public BaseActivity getCurrentActivity() {
        Activity top = getTopActivity();
        if (currentActivity == null && top instanceof BaseActivity) {
            return (BaseActivity) top;
        }
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    public synchronized void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }
}
