/*
 * Keeps the lock switch and the saved gesture under two keys of the default SharedPreferences for
 * the application context held by ActivityMonitor, so that context must be set first, as
 * DsdApplication.onCreate does. Nothing is cached in the singleton: every call reads or writes the
 * preferences anew, and each write uses commit, which returns only after the change is stored.
 * isLockRequired is the question asked at start. Because it also needs a saved gesture, both
 * resetLock and clearLock stop the lock being asked for until saveGesture runs again.
 */
package com.garnonia.dsd.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.dsd.common.UserPreferences;

/**
 * 手势锁：开关状态和已保存的手势（九宫格序号组成的数字串 "1".."9"），保存在 SharedPreferences 中
 */
public class GestureLock {

    private static final String LOCK_ENABLED = "gesture_lock_enabled";
    private static final String GESTURE = "gesture_code";

    private static GestureLock instance;

    private GestureLock() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized GestureLock getInstance() {
        if (instance == null) {
            instance = new GestureLock();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ActivityMonitor.getInstance().getAppContext());
    }

    public void enable() {
        prefs().edit().putBoolean(LOCK_ENABLED, true).commit();
    }

    public void disable() {
        prefs().edit().putBoolean(LOCK_ENABLED, false).commit();
    }

    public boolean isEnabled() {
        return prefs().getBoolean(LOCK_ENABLED, false);
    }

    public boolean hasGesture() {
        // Any stored string counts, including an empty one; only removal makes this false.
        return prefs().getString(GESTURE, null) != null;
    }

    /**
     * 设置手势即开启手势锁
     */
    public void saveGesture(String gesture) {
        // One editor writes both the gesture and the switch, so a single commit stores them
        // together.
        prefs().edit().putString(GESTURE, gesture).putBoolean(LOCK_ENABLED, true).commit();
    }

    public boolean checkGesture(String gesture) {
        String saved = prefs().getString(GESTURE, null);
        // False when nothing is saved or the argument is null, since equals(null) is false.
        return saved != null && saved.equals(gesture);
    }

    public void clearGesture() {
        prefs().edit().remove(GESTURE).commit();
    }

    /**
     * 新用户：清除手势并关闭手势锁
     */
    public void clearLock() {
        // Unlike resetLock, this also turns the switch off; enable or saveGesture turns it on
        // again.
        prefs().edit().remove(GESTURE).putBoolean(LOCK_ENABLED, false).commit();
    }

    /**
     * 忘记手势或换账号登录：只清除手势，开关不变，登录后重新设置
     */
    public void resetLock() {
        // The switch stays as it was, but isLockRequired is false until a new gesture is saved.
        clearGesture();
    }

    /**
     * 已登录、已开启且已保存手势时，启动时需要验证手势
     */
    public boolean isLockRequired() {
        // All three must hold; for example, enabled with no saved gesture gives false, so the app
        // never asks for a gesture that does not exist.
        return UserPreferences.getInstance().isLogin() && isEnabled() && hasGesture();
    }
}
